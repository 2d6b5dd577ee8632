/*
 * Holds the parsed suggestion reply: an error code, a flag and a message, with a list of rows that
 * each carry only the suggestion's text in tsname.
 */
package com.garviRia.main_page.search.bean;

import java.util.List;

/**
 * Search suggestions for the text typed so far (talkaboutSearch/findTalkaboutSearchHistory.action).
 */
public class SearchContent {

	private int error;
	private String flag;
	private String msg;
	private List<Result> result;

	public int getError() { return error; }

	public String getFlag() { return flag; }

	public String getMsg() { return msg; }

	public List<Result> getResult() { return result; }

	public static class Result {
		private String tsname;

		public String getTsname() { return tsname; }
	}
}
