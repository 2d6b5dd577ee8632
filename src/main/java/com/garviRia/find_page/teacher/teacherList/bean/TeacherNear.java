/*
 * Gson fills these fields by name from the teacher-list reply: the fragment treats error 1 as
 * success, branches on flag, and hands result to the adapter, whose rows read the Result getters.
 */
package com.garviRia.find_page.teacher.teacherList.bean;

import java.util.List;

/**
 * 老师的列表
 */
public class TeacherNear {

		/**
		 * Null when the reply has no result key; the fragment passes it straight to the adapter on
		 * flag "1".
		 */
		private List<Result> result;
		private String msg;
		private String yzCode;
		private String flag;
		private int error;

		public List<Result> getResult() { return result; }

		public String getFlag() { return flag; }

		public int getError() { return error; }

		public String getMsg() { return msg; }

		public String getYzCode() { return yzCode; }

	public class Result{
		private String pagetime;
		private String tcname;
		private String tcpicpath;
		private String tcspeciaty;
		private String id;
		private int cccount;
		/**
		 * Metres; the adapter turns it into the bucketed distance label.
		 */
		private int distance;

		public int getDistance() {
			return distance;
		}

			public void setId(String id) { this.id = id; }
			public String getId() { return id; }

			public void setTcpicpath(String tcpicpath) { this.tcpicpath = tcpicpath; }
			public String getTcpicpath() { return tcpicpath; }

			public void setTcspeciaty(String tcspeciaty) { this.tcspeciaty = tcspeciaty; }
			public String getTcspeciaty() { return tcspeciaty; }

			public void setTcname(String tcname) { this.tcname = tcname; }
			public String getTcname() { return tcname; }

			public void setPagetime(String pagetime) { this.pagetime = pagetime; }
			public String getPagetime() { return pagetime; }

		public void setCccount(int cccount) { this.cccount = cccount; }
		public int getCccount() { return cccount; }
	}
}
