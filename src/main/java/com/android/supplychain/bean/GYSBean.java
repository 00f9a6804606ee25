/*
 * Represents one company entry with id, name, avatar, confirmation flag and respid, all kept as
 * strings, and builds a list of them from a JSON array text. JSON keys do not all match field
 * names: uid fills userid, company_name fills companyname and avatars fills headimg. A
 * JSONException ends parsing and the list gathered so far is returned.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GYSBean {
	private String userid;
	private String companyname;
	private String headimg;
	private String is_confirm;
	private String respid;
	
	
	/**
	 * An element lacking a key gets an empty string for that field, so callers test for "" rather
	 * than null; for example {"uid":"7"} gives userid "7" and every other field empty.
	 */
	public static ArrayList<GYSBean> newInstanceList(String response) {
		ArrayList<GYSBean> beans = new ArrayList<GYSBean>();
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
				String userid = obj.optString("uid");
				String companyname = obj.optString("company_name");
				String headimg = obj.optString("avatars");
				String is_confirm = obj.optString("is_confirm");
				String respid = obj.optString("respid");
				beans.add(new GYSBean(userid, companyname, headimg,is_confirm,respid));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	public GYSBean(){}
	

	

	public GYSBean(String userid, String companyname, String headimg,String is_confirm,String respid) {
		super();
		this.userid = userid;
		this.companyname = companyname;
		this.headimg = headimg;
		this.is_confirm = is_confirm;
		this.respid = respid;
	}

	


	public String getRespid() {
		return respid;
	}

	public void setRespid(String respid) {
		this.respid = respid;
	}

	public String getIs_confirm() {
		return is_confirm;
	}


	public void setIs_confirm(String is_confirm) {
		this.is_confirm = is_confirm;
	}


	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	
}
