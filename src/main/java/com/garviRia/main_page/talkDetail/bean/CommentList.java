package com.garviRia.main_page.talkDetail.bean;

import java.util.List;

/**
 * One more page of a talk's comments. The rows are the detail's own comment type, the one
 * TalkDetail_Adapter02 draws.
 */
public class CommentList {

	private int error;
	private String flag;
	private String msg;
	private List<TalkDetailInfo.result.relationinfo.commentlist> result;

	public int getError() { return error; }

	public String getFlag() { return flag; }

	public String getMsg() { return msg; }

	public List<TalkDetailInfo.result.relationinfo.commentlist> getResult() { return result; }
}
