/*
 * Parses a JSON array of search hits into beans that hold an id and a title, both as text, in
 * server order.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search result row. requestid comes from "reqid".
 */
public class SearchBean {
	private String requestid;
	private String title;

	/**
	 * Never returns null. If the input is not a JSON array, or an element is not an object,
	 * parsing stops and the rows read so far are returned.
	 */
	public static ArrayList<SearchBean> newInstanceList(String response) {
		ArrayList<SearchBean> beans = new ArrayList<SearchBean>();
		try {
			JSONArray arr = new JSONArray(response);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Missing keys do not stop parsing; the hit is still added.
				beans.add(new SearchBean(obj.optString("reqid"), obj.optString("title")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public SearchBean(String requestid, String title) {
		this.requestid = requestid;
		this.title = title;
	}

	/**
	 * SearchListAdapter does not show the id; it is kept for callers that need the server's reqid.
	 */
	public String getRequestid() {
		return requestid;
	}

	public String getTitle() {
		return title;
	}
}
