/*
 * Holds the parsed hot-tag reply: an error code, a flag and a message, with a list of rows that
 * each carry only a tag name in tlname.
 */
package com.garviRia.main_page.search.bean;

import java.util.List;

/**
 * Hot search tags (talkaboutLabel/findTalkabouLabelList.action).
 */
public class Label {

	private int error;
	private String flag;
	private String msg;
	private List<Result> result;

	public int getError() { return error; }

	public String getFlag() { return flag; }

	public String getMsg() { return msg; }

	public List<Result> getResult() { return result; }

	public static class Result {
		private String tlname;

		public String getTlname() { return tlname; }
	}
}
