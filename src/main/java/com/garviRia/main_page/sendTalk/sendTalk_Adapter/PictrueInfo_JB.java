package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

/**
 * One cell of the picture picker: the picture's path and whether it is checked ("0" not checked).
 * The first cell, with no path, is the camera tile.
 */
public class PictrueInfo_JB {

	private String picUrl;
	private String isCheck;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
}
