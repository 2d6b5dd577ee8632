/*
 * Holds one response listing nearby people: a list of per-person entries plus an int error code, a
 * message and a yzCode string. Each entry is a nested result object of profile strings covering
 * nickname, gender, image, friend flag, note, intro, id, name, coordinates and a concern flag. The
 * list is read and written through getResutl and setResutl.
 */
package com.garviRia.find_page.nearPerson.bean;

import java.util.List;

/**
 * 附近人(附近教练)
 */
public class NearFriends {
	@Override
	public String toString() {
		// The result part prints each entry through the nested class's own toString.
		return "NearFriends [result=" + result + ", error=" + error + ", msg=" + msg + ", yzCode=" + yzCode + "]";
	}

	/**
	 * One person's record; every value is kept as a String, including the coordinates and the
	 * flags.
	 */
	public static class result {
		
		
		public String getMemnickname() {  //昵称
			return memnickname;
		}
		String 	memnickname;//昵称
		public String getMemgender() {
			return memgender;
		}

		public void setMemgender(String memgender) {
			this.memgender = memgender;
		}

		String 	memgender;//性别
		public String getMemimageurl() {
			return memimageurl;
		}

		public void setMemimageurl(String memimageurl) {
			this.memimageurl = memimageurl;
		}

		String 	memimageurl;//头像
		public String getIsfriend() {
			return isfriend;
		}

		public void setIsfriend(String isfriend) {
			this.isfriend = isfriend;
		}

		String 	isfriend;//是否好友
		public String getFnamenote() {
			return fnamenote;
		}

		public void setFnamenote(String fnamenote) {
			this.fnamenote = fnamenote;
		}

		String 	fnamenote;//备注
		public String getMemintro() {
			return memintro;
		}

		public void setMemintro(String memintro) {
			this.memintro = memintro;
		}

		String 	memintro;//简介
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		String id;
		public String getMemname() {
			return memname;
		}

		public void setMemname(String memname) {
			this.memname = memname;
		}

		String memname;//名称
		
		public String getMemlongitude() {
			return memlongitude;
		}

		public void setMemlongitude(String memlongitude) {
			this.memlongitude = memlongitude;
		}

		public String getMemlatitude() {
			return memlatitude;
		}

		public void setMemlatitude(String memlatitude) {
			this.memlatitude = memlatitude;
		}

		public String getIsconcern() {
			return isconcern;
		}

		public void setIsconcern(String isconcern) {
			this.isconcern = isconcern;
		}

		/**
		 * Longitude and latitude are strings here, so a caller has to parse them before using them
		 * as numbers.
		 */
		String memlongitude;
		String memlatitude;
		String isconcern;

		@Override
		public String toString() {
			// Prints only id, name, coordinates, concern flag and intro; nickname, gender, image,
			// friend flag and note are left out.
			return "result [id=" + id + ", memname=" + memname + ", memlongitude=" + memlongitude + ", memlatitude="
					+ memlatitude + ", isconcern=" + isconcern + ", memintro=" + memintro + "]";
		}
	}

	/**
	 * The field shares its name with the nested type; Java tells them apart by context, so
	 * List<result> names the type and result alone names this field.
	 */
	List<result> result;
	int error;
	String msg;
	String yzCode;

	/**
	 * Hands back the stored list reference itself, not a copy, so changes a caller makes show up
	 * in this object.
	 */
	public List<result> getResutl() {
		return result;
	}

	public void setResutl(List<result> resutl) {
		this.result = resutl;
	}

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

	public String getYzCode() {
		return yzCode;
	}

	public void setYzCode(String yzCode) {
		this.yzCode = yzCode;
	}

	

}
