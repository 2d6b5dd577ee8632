package com.garviRia.find_page.allTrain.bean;

import java.util.List;

/**
 * A page of organisations: the trainings of an area (institution/findProvinceTrain.action) or the
 * honour colleges (institution/findHonorColleges.action).
 */
public class Nine {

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
		private String inname;
		private String inlogourl;

		public String getId() { return id; }

		public String getInname() { return inname; }

		public String getInlogourl() { return inlogourl; }
	}
}
