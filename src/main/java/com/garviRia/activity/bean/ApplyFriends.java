/*
 * A mutable holder for one response: an integer error code, a flag string, a message string and a
 * list of nested `result` records. Each nested record carries eight string fields. All fields are
 * package-private, so code in the same package can read or write them without the accessors.
 */
package com.garviRia.activity.bean;

import java.util.List;

public class ApplyFriends {
	int error;
	String flag;
	String msg;
	/**
	 * Stays null until `setResult` runs. `getResult` hands back this same list reference, so
	 * changes a caller makes to it are visible here.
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


	public String getFlag() {
		return flag;
	}


	public void setFlag(String flag) {
		this.flag = flag;
	}


	/**
	 * Static nested class, so it can be created without an `ApplyFriends` instance. Every field
	 * defaults to null until its setter is called.
	 */
	public static class result {
		String afnote;
		String aid;
		String id;
		String memnickname;
		String memimageurl;
		String memgender;
		String memintro;
		String ofoptype;

		public String getAfnote() {
			return afnote;
		}

		public void setAfnote(String afnote) {
			this.afnote = afnote;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getOfoptype() {
			return ofoptype;
		}

		public void setOfoptype(String ofoptype) {
			this.ofoptype = ofoptype;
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

		public String getMemimageurl() {
			return memimageurl;
		}

		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}

		public String getMemgender() {
			return memgender;
		}

		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}

		public String getMemintro() {
			return memintro;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

	}
}
