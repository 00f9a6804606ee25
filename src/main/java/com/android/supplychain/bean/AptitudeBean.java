/*
 * Turns a JSON array of objects into aptitude image entries, reading only each object's "path"
 * field, in array order.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An uploaded aptitude image: its URL.
 */
public class AptitudeBean {
	private String path;

	/**
	 * Never returns null. If the input is not a JSON array, or an element is not an object,
	 * parsing stops and the rows read so far are returned.
	 */
	public static ArrayList<AptitudeBean> newInstanceList(String response) {
		ArrayList<AptitudeBean> beans = new ArrayList<AptitudeBean>();
		try {
			JSONArray arr = new JSONArray(response);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// A missing path key does not stop parsing; the entry is still added.
				beans.add(new AptitudeBean(obj.optString("path")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public AptitudeBean(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
