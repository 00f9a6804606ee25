/*
 * Models one message record of twelve string fields and converts a JSON array text into a list of
 * them. newInstanceList reads every element as an object, pulls each key with optString and passes
 * the twelve values positionally to the full constructor. Any JSONException is printed and the
 * list built up to that point is returned.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBean {
	private String mid;
	private String content;
	private String from_uid;//发送消息用户id
	private String to_uid;//接收消息用户ID
	private String reqid;//需求消息id
	private String mobile;
	private String status;
	private String add_time;
	private String is_del;
	private String from_uname;
	private String to_uname;
	private String status_text;
	
	
	/**
	 * For a missing key the field becomes an empty string; add_time, status and is_del stay as the
	 * raw text the server sent, with no number or date parsing. An element that is not an object
	 * ends the loop, so with "[{...},5,{...}]" only the first message is returned.
	 */
	public static ArrayList<MessageBean> newInstanceList(String response) {
		ArrayList<MessageBean> beans = new ArrayList<MessageBean>();
		try {
			JSONArray arr = new JSONArray(response);
			int size = 0;
			if (arr == null) {
				size = 0;
			}else {
				size = arr.length();
			}
			for (int i = 0; i < size; i++) {
				JSONObject obj = arr.getJSONObject(i);
				String mid = obj.optString("mid");
				String content = obj.optString("content");
				String from_uid = obj.optString("from_uid");
				String to_uid = obj.optString("to_uid");
				String reqid = obj.optString("reqid");
				String mobile = obj.optString("mobile");
				String status = obj.optString("status"); 
				String add_time = obj.optString("add_time");
				String is_del = obj.optString("is_del");
				String from_uname = obj.optString("from_uname");
				String to_uname = obj.optString("to_uname");
				String status_text = obj.optString("status_text");
				
				// The twelve arguments are positional and all of type String, so swapping two
				// still compiles while filling the wrong fields; keep this call in step with the
				// constructor's parameter order.
				beans.add(new MessageBean(mid, content, from_uid, to_uid,
						reqid, mobile, status, add_time, is_del, from_uname,
						to_uname, status_text));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	/**
	 * Leaves every field null, unlike parsed beans, whose missing keys hold empty strings.
	 */
	public MessageBean(){}

	public MessageBean(String mid, String content, String from_uid,
			String to_uid, String reqid, String mobile, String status,
			String add_time, String is_del, String from_uname, String to_uname,
			String status_text) {
		super();
		this.mid = mid;
		this.content = content;
		this.from_uid = from_uid;
		this.to_uid = to_uid;
		this.reqid = reqid;
		this.mobile = mobile;
		this.status = status;
		this.add_time = add_time;
		this.is_del = is_del;
		this.from_uname = from_uname;
		this.to_uname = to_uname;
		this.status_text = status_text;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getReqid() {
		return reqid;
	}

	public void setReqid(String reqid) {
		this.reqid = reqid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getFrom_uname() {
		return from_uname;
	}

	public void setFrom_uname(String from_uname) {
		this.from_uname = from_uname;
	}

	public String getTo_uname() {
		return to_uname;
	}

	public void setTo_uname(String to_uname) {
		this.to_uname = to_uname;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	
	
	
}
