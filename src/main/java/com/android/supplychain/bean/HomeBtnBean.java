/*
 * Parses a JSON array of home channel buttons into read-only beans, taking name, icon and url from
 * each object in array order.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home channel button: its name, icon URL and page URL.
 */
public class HomeBtnBean {
	private String name;
	private String icon;
	private String url;

	/**
	 * Never returns null. If the input is not a JSON array, or an element is not an object,
	 * parsing stops and the rows read so far are returned.
	 */
	public static ArrayList<HomeBtnBean> newInstanceList(String response) {
		ArrayList<HomeBtnBean> beans = new ArrayList<HomeBtnBean>();
		try {
			JSONArray arr = new JSONArray(response);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// Missing keys do not stop parsing, so the button is still added and the entries
				// after it are still read.
				beans.add(new HomeBtnBean(obj.optString("name"), obj.optString("icon"), obj.optString("url")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public HomeBtnBean(String name, String icon, String url) {
		this.name = name;
		this.icon = icon;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
}
