/*
 * Holds a company's user id, login id, logo and name as strings and builds a list of them from a
 * JSON array text. Field names differ from the JSON keys: uid fills userid, mobile fills loginid
 * and company_logo fills headimg, while company_name fills companyname.
 */
package com.android.supplychain.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStarBean {
	private String userid;
	private String loginid;
	private String headimg;
	private String companyname;
	
	/**
	 * Missing keys give empty strings; a JSONException, from text that is not an array or an
	 * element that is not an object, is printed and the entries parsed before it are returned.
	 */
	public static ArrayList<ServiceStarBean> newInstanceList(String response) {
		ArrayList<ServiceStarBean> beans = new ArrayList<ServiceStarBean>();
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
				String loginid = obj.optString("mobile");
				String headimg = obj.optString("company_logo");
				String companyname = obj.optString("company_name");
				beans.add(new ServiceStarBean(userid, loginid, headimg, companyname));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	public ServiceStarBean(){}
	
	public ServiceStarBean(String userid, String loginid, String headimg,
			String companyname) {
		super();
		this.userid = userid;
		this.loginid = loginid;
		this.headimg = headimg;
		this.companyname = companyname;
	}




	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getLoginid() {
		return loginid;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	
}
