package com.garviRia.menu.person_action.activity.chat.bean;

/**
 * One row of the chatRecord table. type: "0" sent, "1" received; media: "0" text, "1" audio,
 * "2" image, "4" withdrawn, "5" "now friends" banner; suc: "0" failed, "1" sent, "2" sending;
 * id: the server message id (msgid column). fid and msgid are filled for resending.
 */
public class ChatRecord {
	private String content;
	private String type;
	private String time;
	private String media;
	private String suc;
	private String id;
	private String fid;
	private String msgid;

	public ChatRecord(String content, String type, String time, String media, String suc, String id) {
		this.content = content;
		this.type = type;
		this.time = time;
		this.media = media;
		this.suc = suc;
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getMedia() {
		return media;
	}

	public String getSuc() {
		return suc;
	}

	public void setSuc(String suc) {
		this.suc = suc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}
}
