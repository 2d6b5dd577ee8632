/*
 * Plain data holder for a user info reply. The top level keeps error, msg, flag, yzCode and one
 * nested Result, and Result keeps the record's own fields. Every field is private and has a
 * matching getter and setter with no checks, so values are stored and returned as given.
 */
package com.garviRia.menu.userInfo;

public class UserInfo_JB {

	/**
	 * Null until setResult is called, so callers that read nested fields must check it first.
	 */
	private Result result;

	private String flag;

	/**
	 * Reads 0 if never set.
	 */
	private int error;

	private String msg;

	private String yzCode;


	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}


	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}


	public void setError(int error) {
		this.error = error;
	}

	public int getError() {
		return error;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setYzCode(String yzCode) {
		this.yzCode = yzCode;
	}

	public String getYzCode() {
		return yzCode;
	}


	/**
	 * Result is an inner, non-static class, so each instance is tied to an enclosing UserInfo_JB;
	 * code outside it creates one with outer.new Result().
	 */
	public class Result {

		private String memaddress;

		private String prcolor;

		private String arename;

		private String memmobile;

		/**
		 * id is held as a String, so comparisons need equals rather than ==.
		 */
		private String id;

		/**
		 * memlongitude and memlatitude are doubles and read 0.0 when unset, while the String
		 * fields read null, so an unset coordinate cannot be told apart from a zero value.
		 */
		private double memlongitude;

		private String memintro;

		private String memgender;

		private String areaid;

		private String memimageurl;

		private String memnickname;

		private String presenceid;

		private String memlike;

		private String memname;

		private double memlatitude;

		private String presenceName;


		/**
		 * Setters store the value as given, with no range or null checks.
		 */
		public void setMemlatitude(double memlatitude) {
			this.memlatitude = memlatitude;
		}

		public double getMemlatitude() {
			return memlatitude;
		}

		public void setMemlike(String memlike) {
			this.memlike = memlike;
		}

		public String getMemlike() {
			return memlike;
		}


		public void setPresenceid(String presenceid) {
			this.presenceid = presenceid;
		}

		public String getPresenceid() {
			return presenceid;
		}

		public void setAreaid(String areaid) {
			this.areaid = areaid;
		}

		public String getAreaid() {
			return areaid;
		}

		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}

		public String getMemimageurl() {
			return memimageurl;
		}


		public void setPresenceName(String presenceName) {
			this.presenceName = presenceName;
		}

		public String getPresenceName() {
			return presenceName;
		}

		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}

		public String getMemgender() {
			return memgender;
		}


		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setMemname(String memname) {
			this.memname = memname;
		}

		public String getMemname() {
			return memname;
		}

		public void setMemnickname(String memnickname) {
			this.memnickname = memnickname;
		}

		public String getMemnickname() {
			return memnickname;
		}

		public void setMemlongitude(double memlongitude) {
			this.memlongitude = memlongitude;
		}

		public double getMemlongitude() {
			return memlongitude;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

		public String getMemintro() {
			return memintro;
		}

		public void setArename(String arename) {
			this.arename = arename;
		}

		public String getArename() {
			return arename;
		}

		public void setPrcolor(String prcolor) {
			this.prcolor = prcolor;
		}

		public String getPrcolor() {
			return prcolor;
		}

		public void setMemmobile(String memmobile) {
			this.memmobile = memmobile;
		}

		public String getMemmobile() {
			return memmobile;
		}

		public void setMemaddress(String memaddress) {
			this.memaddress = memaddress;
		}

		public String getMemaddress() {
			return memaddress;
		}

	}
}
