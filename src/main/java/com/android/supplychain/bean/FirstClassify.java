/*
 * Pairs a key with a detail string and turns a JSON array text into a list of such pairs; parsing
 * errors are printed and the list built so far is returned.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstClassify {
	private String key;
	private String detail;
	
	/**
	 * Keys absent from an element yield empty strings; for "[]" or for text that is not a JSON
	 * array, the result is an empty list.
	 */
	public static ArrayList<FirstClassify> newInstanceList(String response) {
		ArrayList<FirstClassify> beans = new ArrayList<FirstClassify>();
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
				String key = obj.optString("key");
				String detail = obj.optString("detail");
				
				beans.add(new FirstClassify(key, detail));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	
	public FirstClassify(){}
	
	public FirstClassify(String key, String detail) {
		super();
		this.key = key;
		this.detail = detail;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
}
