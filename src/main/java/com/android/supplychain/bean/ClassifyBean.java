/*
 * Holds one category record of six string fields and builds a list of them from a JSON array text.
 * newInstanceList parses the array, reads each element as an object and copies its keys into the
 * matching fields through the six-argument constructor. A JSONException is printed and swallowed,
 * and the list built so far is returned, which may be empty or partial.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyBean {
	private String catid;
	private String catname;
	private String pid;
	private String py;
	private String sort;
	private String unit;
	
	/**
	 * Each key missing from an element becomes an empty string through optString. If an element is
	 * not an object, the loop stops there and the list keeps only the entries built before it.
	 */
	public static ArrayList<ClassifyBean> newInstanceList(String response) {
		ArrayList<ClassifyBean> beans = new ArrayList<ClassifyBean>();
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
				String catid = obj.optString("catid");
				String catname = obj.optString("catname");
				String pid = obj.optString("pid");
				String py = obj.optString("py");
				String sort = obj.optString("sort");
				String unit = obj.optString("unit");
				beans.add(new ClassifyBean(catid, catname, pid, py, sort,unit));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	public ClassifyBean(){}
	
	public ClassifyBean(String catid, String catname, String pid, String py, String sort,String unit) {
		super();
		this.catid = catid;
		this.catname = catname;
		this.pid = pid;
		this.py = py;
		this.sort = sort;
		this.unit = unit;
	}
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getCatid() {
		return catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	
	
}
