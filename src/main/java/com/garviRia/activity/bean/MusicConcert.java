/*
 * A mutable holder for one response: a list of nested `result` items, an integer error code, a
 * message and a `yzCode` string. Each item holds five string fields. Both classes override
 * `toString` for readable output.
 */
package com.garviRia.activity.bean;

import java.util.List;

public class MusicConcert {
	List<result> result;
	int error;
	String msg;
	String yzCode;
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
	
	@Override
	public String toString() {
		// Concatenating `result` calls the list's own `toString`, which in turn calls each item's
		// `toString` below. A null list prints as "null".
		return "MusicConcert [result=" + result + ", error=" + error + ", msg="
				+ msg + ", yzCode=" + yzCode + "]";
	}
	public static class result {
		String id;
		String sctitle;
		String scclicknum;
		String scimageurl;
		String scpublishdate;
		
		public String getScpublishdate() {
			return scpublishdate;
		}
		public void setScpublishdate(String scpublishdate) {
			this.scpublishdate = scpublishdate;
		}
		public String getScimageurl() {
			return scimageurl;
		}
		public void setScimageurl(String scimageurl) {
			this.scimageurl = scimageurl;
		}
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
		public String getScclicknum() {
			return scclicknum;
		}
		public void setScclicknum(String scclicknum) {
			this.scclicknum = scclicknum;
		}
		@Override
		public String toString() {
			// Prints only `id`, `sctitle` and `scclicknum`. `scimageurl` and `scpublishdate` are
			// left out of the text.
			return "result [id=" + id + ", sctitle=" + sctitle
					+ ", scclicknum=" + scclicknum + "]";
		}
		
	}
}
