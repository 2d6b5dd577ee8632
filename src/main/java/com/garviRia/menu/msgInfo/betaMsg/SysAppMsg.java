/*
 * Plain holder for a JSON reply: error, flag and msg describe the outcome, and result carries the
 * entries. It has no setters and no constructor that takes values, so whatever fills it has to
 * write the private fields directly.
 */
package com.garviRia.menu.msgInfo.betaMsg;

import java.util.List;

/**
 * Reply of appver/findAllAppverByAndroid.action: the app's version messages.
 */
public class SysAppMsg {
	private int error;
	private String flag;
	private String msg;
	private List<Result> result;

	public int getError() {
		return error;
	}

	public String getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}

	public List<Result> getResult() {
		return result;
	}

	/**
	 * Each entry keeps all four values as strings, and each one stays null until it is filled.
	 */
	public static class Result {
		private String id;
		private String apnote;
		private String addtime;
		private String apnum;

		public String getId() {
			return id;
		}

		public String getApnote() {
			return apnote;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getApnum() {
			return apnum;
		}
	}
}
