package com.garviRia.menu.msgInfo.notifyMsg;

/**
 * One notice of MsgNoticeTable (friend request "1", general notice "2"), also posted on EventBus
 * when a notice arrives. content holds the member id the notice belongs to.
 */
public class MsgNotice {
	private String id;
	private String name;
	private String time;
	private String type;
	private String read;
	private String content;

	public MsgNotice() {
	}

	public MsgNotice(String time, String name, String type) {
		this.time = time;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
