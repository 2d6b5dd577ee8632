package com.garviRia.find_page.allTrain.bean;

import java.util.List;

/**
 * Left list of the organisations screen (ldalltype/findSchoolAndProvice.action): the honour
 * colleges row (stype "1") and the provinces (stype "2").
 */
public class NineAndCollege {

	private int error;
	private String flag;
	private String msg;
	private List<result> result;

	public int getError() { return error; }

	public String getFlag() { return flag; }

	public String getMsg() { return msg; }

	public List<result> getResult() { return result; }

	public static class result {
		private String id;
		private String sname;
		private String stype;

		public String getId() { return id; }

		public String getSname() { return sname; }

		public String getStype() { return stype; }
	}
}
