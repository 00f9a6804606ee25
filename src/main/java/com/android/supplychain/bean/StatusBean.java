/*
 * Pairs a status value with its text and parses a JSON array text into a list of such pairs.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusBean {
	private String status;
	private String text;
	
	
	
	
	/**
	 * Each object's "status" and "text" keys are copied as strings, empty when absent; on a
	 * JSONException the partly filled list is returned, so an empty list can mean either no
	 * entries or a parse failure.
	 */
	public static ArrayList<StatusBean> newInstanceList(String response) {
		ArrayList<StatusBean> beans = new ArrayList<StatusBean>();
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
				String status = obj.optString("status");
				String text = obj.optString("text");
				
				beans.add(new StatusBean(status, text));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	
	
	public StatusBean(){}
	
	public StatusBean(String status, String text) {
		super();
		this.status = status;
		this.text = text;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	
}
