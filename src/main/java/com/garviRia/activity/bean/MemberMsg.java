/*
 * A mutable holder for one response: a single nested `Result` record, a flag, an integer error
 * code, a message and a `yzCode` string. Its fields are private and reachable only through the
 * plain getters and setters. `Result` holds the string fields for one member, including two
 * string-valued markers, `ismyself` and `isfriend`.
 */
package com.garviRia.activity.bean;

public class MemberMsg {
	private Result result;
	private String flag;
	/**
	 * A primitive int, so it reads as 0 when never set. It cannot be told apart from an explicit
	 * 0.
	 */
	private int error;
	private String msg;
	private String yzCode;

	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return this.result;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return this.flag;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getError() {
		return this.error;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setYzCode(String yzCode) {
		this.yzCode = yzCode;
	}

	public String getYzCode() {
		return this.yzCode;
	}
	/**
	 * Static nested class, so it can be built on its own and then passed to `setResult`. Each
	 * field starts as null.
	 */
	public static class Result {
		private String id;

		private String memnickname;

		private String memintro;

		private String memgender;

		private String memimageurl;

		private String memmobile;

		/**
		 * `ismyself` and `isfriend` are declared further down. Java allows fields to be used by
		 * methods written above their declaration.
		 */
		public String getIsmyself() {
			return ismyself;
		}

		public void setIsmyself(String ismyself) {
			this.ismyself = ismyself;
		}

		public String getIsfriend() {
			return isfriend;
		}

		public void setIsfriend(String isfriend) {
			this.isfriend = isfriend;
		}

		private String ismyself;
		private String isfriend;
		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return this.id;
		}

		public void setMemnickname(String memnickname) {
			this.memnickname = memnickname;
		}

		public String getMemnickname() {
			return this.memnickname;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

		public String getMemintro() {
			return this.memintro;
		}

		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}

		public String getMemgender() {
			return this.memgender;
		}

		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}

		public String getMemimageurl() {
			return this.memimageurl;
		}

		public void setMemmobile(String memmobile) {
			this.memmobile = memmobile;
		}

		public String getMemmobile() {
			return this.memmobile;
		}

	}
}
