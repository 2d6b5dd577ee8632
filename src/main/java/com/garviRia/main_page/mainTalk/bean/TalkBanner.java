package com.garviRia.main_page.mainTalk.bean;

import java.util.List;

/**
 * Banner of official talks on the talk wall (talkaboutOfficial/findTalkaboutOfficialPicList.action).
 * flag "1" pictures, "2" none.
 */
public class TalkBanner {

	private int error;
	private String flag;
	private String msg;
	private List<Result> result;

	public int getError() { return error; }

	public String getFlag() { return flag; }

	public String getMsg() { return msg; }

	public List<Result> getResult() { return result; }

	public static class Result {
		/** Id of the official talk the picture opens. */
		private String id;
		private String topicpath;

		public String getId() { return id; }

		public String getTopicpath() { return topicpath; }
	}
}
