package com.garviRia.main_page.sendTalk.bean;

/**
 * One picture of the device's media store (getAllImg.getImages) and whether it is picked.
 */
public class ImageModel {

	private String path;
	private boolean isChecked;

	public ImageModel(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
