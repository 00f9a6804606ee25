/*
 * Parses a JSON array of comments into read-only beans with eight string fields, copied key by key
 * from each object. No value is converted, so numbers such as price, num, total and star stay as
 * text.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment row. companyname comes from "company_name"; addtime is Unix seconds as text.
 */
public class PJBean {
	private String uid;
	private String content;
	private String companyname;
	private String addtime;
	private String price;
	private String num;
	private String total;
	private String star;

	/**
	 * Never returns null. If the input is not a JSON array, or an element is not an object,
	 * parsing stops and the rows read so far are returned.
	 */
	public static ArrayList<PJBean> newInstanceList(String response) {
		ArrayList<PJBean> beans = new ArrayList<PJBean>();
		try {
			JSONArray arr = new JSONArray(response);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				// The eight optString calls must stay in the same order as the constructor's
				// parameters. Every parameter is a String, so a swap would compile and silently
				// misplace values.
				beans.add(new PJBean(obj.optString("uid"),
						obj.optString("content"),
						obj.optString("company_name"),
						obj.optString("addtime"),
						obj.optString("price"),
						obj.optString("num"),
						obj.optString("total"),
						obj.optString("star")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	public PJBean(String uid, String content, String companyname, String addtime,
			String price, String num, String total, String star) {
		this.uid = uid;
		this.content = content;
		this.companyname = companyname;
		this.addtime = addtime;
		this.price = price;
		this.num = num;
		this.total = total;
		this.star = star;
	}

	public String getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getCompanyname() {
		return companyname;
	}

	/**
	 * Returns the raw text; SystemHelper.timesOne can format it as seconds and returns any
	 * non-numeric text unchanged.
	 */
	public String getAddtime() {
		return addtime;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getTotal() {
		return total;
	}

	public String getStar() {
		return star;
	}
}
