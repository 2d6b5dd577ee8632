/*
 * Holds the exam list response as Gson fills it from JSON by field name: a wrapper with error,
 * flag, msg and a list of Result items, one per exam the user holds. MyExam_Activity reads error
 * and flag to decide what to do, and MyExam_Adapter reads each Result to draw its row and choose
 * where a tap leads.
 */
package com.garviRia.exam_page.exam.MyExam;

import java.util.List;

public class MyExam_JB {
	/**
	 * Stays null when the JSON has no result array; the activity reads it only when flag is "1".
	 */
	private List<Result> result;
	private String flag;
	private String msg;
	/**
	 * A primitive, so a missing key leaves it at 0, which the activity treats as failure.
	 */
	private int error;

	public List<Result> getResult() {
		return result;
	}

	public void setResult(List<Result> result) {
		this.result = result;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	/**
	 * Gson fills these fields by reflection whatever their access; any key absent from the JSON
	 * leaves its field null.
	 */
	public static class Result {
		String elname;// 考试名字
		/**
		 * Selects the row layout and the tap target in the adapter, for example E004 opens the
		 * start exam screen.
		 */
		String epcode;// 持有考试 状态码
		String epmsg;// 持有考试 状态信息
		String exalogourl;// 考试头像
		String elbenrollendtime; // 报名截止时间
		/**
		 * The adapter shows a smile image for "1" and a sad one for "2".
		 */
		String ecispassed;
		/**
		 * Sent to other screens under the "1999" extra and used as the key in the status lookup.
		 */
		String id;
		public String levelid;
		/**
		 * Sent under "2999" to the detail level screen and under "3999" to the start exam screen.
		 */
		public String batchid;

		public String getElname() {
			return elname;
		}

		public void setElname(String elname) {
			this.elname = elname;
		}

		public String getEpcode() {
			return epcode;
		}

		public void setEpcode(String epcode) {
			this.epcode = epcode;
		}

		public String getEpmsg() {
			return epmsg;
		}

		public void setEpmsg(String epmsg) {
			this.epmsg = epmsg;
		}

		public String getElbenrollendtime() {
			return elbenrollendtime;
		}

		public void setElbenrollendtime(String elbenrollendtime) {
			this.elbenrollendtime = elbenrollendtime;
		}

		public String getExalogourl() {
			return exalogourl;
		}

		public void setExalogourl(String exalogourl) {
			this.exalogourl = exalogourl;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEcispassed() {
			return ecispassed;
		}

		public void setEcispassed(String ecispassed) {
			this.ecispassed = ecispassed;
		}

		public String getBatchid() {
			return batchid;
		}

		public void setBatchid(String batchid) {
			this.batchid = batchid;
		}

		public String getLevelid() {
			return levelid;
		}

		public void setLevelid(String levelid) {
			this.levelid = levelid;
		}
	}
}
