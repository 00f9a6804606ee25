/*
 * Parses a JSON array of needs into beans that hold id, title, status, star and end-time text, all
 * as strings. Status is the only field that can change after parsing.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Need row. requestid comes from "reqid"; all fields are kept as text.
 */
public class LastreqBean {
	private String requestid;
	private String title;
	private String status;
	private String star;
	private String endtime_text;

	/**
	 * Never returns null. If the input is not a JSON array, or an element is not an object,
	 * parsing stops and the rows read so far are returned.
	 */
	public static ArrayList<LastreqBean> newInstanceList(String response) {
		ArrayList<LastreqBean> beans = new ArrayList<LastreqBean>();
		try {
			JSONArray arr = new JSONArray(response);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Arguments go in constructor order: reqid, title, status, star, endtime_text. All
				// are Strings, so a swapped pair still compiles, and a new field must be added
				// both here and in the constructor.
				beans.add(new LastreqBean(obj.optString("reqid"),
						obj.optString("title"),
						obj.optString("status"),
						obj.optString("star"),
						obj.optString("endtime_text")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public LastreqBean(String requestid, String title, String status, String star, String endtime_text) {
		this.requestid = requestid;
		this.title = title;
		this.status = status;
		this.star = star;
		this.endtime_text = endtime_text;
	}

	public String getRequestid() {
		return requestid;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The only setter; it lets a caller update a row's status in place without parsing again.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStar() {
		return star;
	}

	public String getEndtime_text() {
		return endtime_text;
	}
}
