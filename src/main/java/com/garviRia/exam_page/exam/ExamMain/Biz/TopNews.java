/*
 * Holds a response made of an integer error, a msg string, a yzCode string and a list of result
 * items. Each result item is a set of string fields. The getters and setters only read and write
 * these fields, with no checks, and each toString prints every field.
 */
package com.garviRia.exam_page.exam.ExamMain.Biz;

import java.util.List;

public class TopNews {
	/**
	 * Stays 0 until setError is called. The string fields stay null until set.
	 */
	int error;
	String msg;
	String yzCode;
	/**
	 * setResult stores the caller's list reference as it is, so later changes the caller makes to
	 * that list show through here.
	 */
	List<result> result;

	@Override
	public String toString() {
		// String concatenation prints null for unset fields instead of throwing. The list's own
		// toString prints each item through the nested toString.
		return "TopNews [result=" + result + ", error=" + error + ", msg="
				+ msg + ", yzCode=" + yzCode + "]";
	}
	public List<result> getResult() {
		return result;
	}

	public void setResult(List<result> result) {
		this.result = result;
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

	/**
	 * This nested static type is named result, the same as the outer list field. Every field is a
	 * String, including scclicknum and scpublishdate, so no number or date parsing happens here.
	 */
	public static class result {
		String id;
		String sctitle;
		String scimageurl;
		String scclicknum;
		String scsource;
		String scpublishdate;
		String scsummary;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getSctitle() {
			return sctitle;
		}

		public void setSctitle(String sctitle) {
			this.sctitle = sctitle;
		}

		public String getScimageurl() {
			return scimageurl;
		}

		public void setScimageurl(String scimageurl) {
			this.scimageurl = scimageurl;
		}

		public String getScclicknum() {
			return scclicknum;
		}

		public void setScclicknum(String scclicknum) {
			this.scclicknum = scclicknum;
		}

		public String getScsource() {
			return scsource;
		}

		public void setScsource(String scsource) {
			this.scsource = scsource;
		}

		public String getScpublishdate() {
			return scpublishdate;
		}

		public void setScpublishdate(String scpublishdate) {
			this.scpublishdate = scpublishdate;
		}

		public String getScsummary() {
			return scsummary;
		}

		public void setScsummary(String scsummary) {
			this.scsummary = scsummary;
		}

		@Override
		public String toString() {
			return "result [id=" + id + ", sctitle=" + sctitle
					+ ", scimageurl=" + scimageurl + ", scclicknum="
					+ scclicknum + ", scsource=" + scsource
					+ ", scpublishdate=" + scpublishdate + ", scsummary="
					+ scsummary + "]";
		}

		
	}

	
}
