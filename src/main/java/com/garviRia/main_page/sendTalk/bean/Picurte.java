/*
 * Plain holder for one picture entry: the only constructor fills all six fields at once, and each
 * field has its own getter and setter with no checks or derived values.
 */
package com.garviRia.main_page.sendTalk.bean;

public class Picurte {
	private String ptypeid;// 主题类别
	private String psurl;// 图片新闻地址
	private String psorder;// 顺序编号
	private String psname;// 主题名称
	private String pssize;
	/**
	 * Position is the only numeric field; the text fields, including the order number in psorder,
	 * are kept as strings, so any numeric ordering has to parse them first.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * No argument is validated, so null strings pass through to the getters unchanged.
	 */
	public Picurte(String ptypeid, String psurl, String psorder, String psname,
			String pssize, int position) {
		super();
		this.ptypeid = ptypeid;
		this.psurl = psurl;
		this.psorder = psorder;
		this.psname = psname;
		this.pssize = pssize;
		this.position = position;
	}

	public String getPssize() {
		return pssize;
	}

	public void setPssize(String pssize) {
		this.pssize = pssize;
	}

	public String getPtypeid() {
		return ptypeid;
	}

	public void setPtypeid(String ptypeid) {
		this.ptypeid = ptypeid;
	}

	public String getPsurl() {
		return psurl;
	}

	public void setPsurl(String psurl) {
		this.psurl = psurl;
	}

	public String getPsorder() {
		return psorder;
	}

	public void setPsorder(String psorder) {
		this.psorder = psorder;
	}

	public String getPsname() {
		return psname;
	}

	public void setPsname(String psname) {
		this.psname = psname;
	}

}
