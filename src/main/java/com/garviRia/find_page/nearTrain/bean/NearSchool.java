package com.garviRia.find_page.nearTrain.bean;

import java.util.List;

/**
 * Training organisations near a position (institution/findNearbyTrain.action). The fields of a row
 * carry the organisation's own names, as in TrainInfo.
 */
public class NearSchool {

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
		private double inlongitude;
		private double inglatitude;

		public String getId() { return id; }

		public String getInname() { return inname; }

		public double getInlongitude() { return inlongitude; }

		public double getInglatitude() { return inglatitude; }
	}
}
