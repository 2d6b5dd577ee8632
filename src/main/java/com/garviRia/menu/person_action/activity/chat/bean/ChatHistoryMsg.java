package com.garviRia.menu.person_action.activity.chat.bean;

/**
 * EventBus event: a failed message (local row id) to friend fid was resent.
 */
public class ChatHistoryMsg {
	private String fid;
	private String id;

	public ChatHistoryMsg(String fid, String id) {
		this.fid = fid;
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public String getId() {
		return id;
	}
}
