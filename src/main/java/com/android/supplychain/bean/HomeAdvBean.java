/*
 * Wraps one image string per entry and builds the list from a JSON array text.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeAdvBean {
	private String img;
	
	/**
	 * Each element is read as a bare string rather than an object; a JSONException stops the loop
	 * and keeps the images read before it.
	 */
	public static ArrayList<HomeAdvBean> newInstanceList(String response) {
		ArrayList<HomeAdvBean> beans = new ArrayList<HomeAdvBean>();
		try {
			JSONArray arr = new JSONArray(response);
			int size = 0;
			if (arr == null) {
				size = 0;
			}else {
				size = arr.length();
			}
			for (int i = 0; i < size; i++) {
				String img = arr.getString(i);
				beans.add(new HomeAdvBean(img));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	public HomeAdvBean(){}
	
	public HomeAdvBean(String img) {
		super();
		this.img = img;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
