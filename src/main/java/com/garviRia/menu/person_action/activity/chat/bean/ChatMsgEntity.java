/*
 * Mutable bean with a no-argument constructor and a getter and setter for each of its nine fields,
 * all null or false until set. Every value except msgType is kept as a string, including the date
 * and the status field suc.
 */
package com.garviRia.menu.person_action.activity.chat.bean;

/**
 * One bubble of the chat screen. msgType true = received, false = sent; type is the media code.
 */
public class ChatMsgEntity {
	private String name;
	private String date;
	private String message;
	/**
	 * This is a primitive, so a fresh entity reads as sent (false) until setMsgType is called.
	 */
	private boolean msgType;
	private String headurl;
	private String type;
	private String suc;
	private String fid;
	private String id;

	public ChatMsgEntity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSuc() {
		return suc;
	}

	public void setSuc(String suc) {
		this.suc = suc;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
