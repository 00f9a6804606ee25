/*
 * Plain mutable holder for a need being posted. Nothing is validated, and every field stays null
 * until its setter is called.
 */
package com.android.supplychain.bean;

/**
 * A need being posted. Gson writes these field names, which addRequest reads.
 */
public class ReleaseNeedBean {
	private String catid;
	private String catname;
	/**
	 * num and price are kept as text, so the caller decides their format.
	 */
	private String num;
	private String price;
	private String endtime;
	private String remark;
	/**
	 * title has a setter but no getter, so only field-based serialisation reads it.
	 */
	private String title;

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
