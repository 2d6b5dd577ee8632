package com.garviRia.main_page.sendTalk.sendTalk_Adapter;

/**
 * One cell of the video picker: duration text ("mm:ss"), checked state ("0" not checked) and the
 * video's path. The first cell, with no path, is the record tile.
 */
public class VideoInfo_JB {

	private String time;
	private String isCheck;
	private String videoUrl;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
