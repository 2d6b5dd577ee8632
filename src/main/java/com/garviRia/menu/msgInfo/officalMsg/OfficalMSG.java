/*
 * Same shape as the version reply: error, flag, msg and a result list, here holding id, ontitile
 * and onstarttime, all as strings. It has getters only, so every field stays null or 0 until it is
 * written directly.
 */
package com.garviRia.menu.msgInfo.officalMsg;

import java.util.List;

/**
 * Reply of offcialNews/findOffcialNewsV001.action: the official messages.
 */
public class OfficalMSG {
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

	public static class Result {
		private String id;
		private String ontitile;
		private String onstarttime;

		public String getId() {
			return id;
		}

		public String getOntitile() {
			return ontitile;
		}

		public String getOnstarttime() {
			return onstarttime;
		}
	}
}
