/*
 * Holds a parsed response: an error code, a message and a list of nested result entries. Each
 * entry carries text fields (id, nickname, image URL, intro, prename, type, note, comment, date)
 * behind plain getters and setters. Three constructors fill different subsets of these fields. Any
 * field a constructor does not set stays null until its setter is called.
 */
package com.garviRia.menu.login.bean;

import java.util.List;

public class FriendList {
	int error;
	String msg;
	/**
	 * The element type is the nested static class result below, not a separate file.
	 */
	List<result> result;
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<result> getResult() {
		return result;
	}

	public void setResult(List<result> result) {
		this.result = result;
	}

	public static class result{
		String fnamenote;
		String comit;
		String date;
		public String getFnamenote() {
			return fnamenote;
		}

		public void setFnamenote(String fnamenote) {
			this.fnamenote = fnamenote;
		}

		public String getComit() {
			return comit;
		}

		public void setComit(String comit) {
			this.comit = comit;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
		
		String type;
		
		/**
		 * Sets six fields; fnamenote, comit and date stay null.
		 */
		public result(String id, String memnickname, String memimageurl,
				String memintro, String prename, String type) {
			super();
			this.id=id;
			this.memnickname = memnickname;
			this.memimageurl = memimageurl;
			this.memintro = memintro;
			this.prename = prename;
			this.type=type;
		}

		public String getMemimageurl() {
			return memimageurl;
		}

		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}

		public String getMemintro() {
			return memintro;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

		public String getPrename() {
			return prename;
		}

		public void setPrename(String prename) {
			this.prename = prename;
		}

		String memimageurl;
		String memintro;
		String prename;
		
		String id;
		String memnickname;
		
		/**
		 * Only the nickname is set; every other field stays null.
		 */
		public result(String memnickname) {
			super();
			this.memnickname = memnickname;
		}

		/**
		 * Leaves every field null so they can be filled through the setters.
		 */
		public result() {
			super();
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMemnickname() {
			return memnickname;
		}

		public void setMemnickname(String memnickname) {
			this.memnickname = memnickname;
		}

		/**
		 * Only id and nickname appear in the text; the other fields are left out.
		 */
		@Override
		public String toString() {
			return "FriendList [id=" + id + ", memnickname=" + memnickname
					+ "]";
		}
	}
}
