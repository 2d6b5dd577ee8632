/*
 * Writes console log lines built from the current date-time, a prefix computed per level from the
 * class name, and the message. Errors go to standard error and the other levels to standard
 * output.
 */
package com.renlelio.services.utils;

import com.dorrerio.common.util.DateFormatUtil;

public class SystemLog {

	private String pre_debug = " ";
	private String pre_info = " ";
	private String pre_warn = " ";
	private String pre_error = " ";

	public SystemLog(String className) {
		initpre(className);
	}

	public SystemLog(Class _class) {
		this(_class.getName());
	}

	private void initpre(String cname) {
		// Appending to the one-space initial value gives, for class a.B, the prefix "
		// a.B------[DEBUG]:".
		pre_debug += cname + "------[DEBUG]:";
		pre_info += cname + "------[INFO]:";
		pre_warn += cname + "<<<<<<WARN! MSG:";
		pre_error += cname + ">>>>>>ERROR! MSG:";
	}

	public void debug(String msg) {
		System.out.println(DateFormatUtil.getCurrentDateTime() + pre_debug + msg);
	}

	public void info(String msg) {
		System.out.println(DateFormatUtil.getCurrentDateTime() + pre_info + msg);
	}

	public void warn(String msg) {
		System.out.println(DateFormatUtil.getCurrentDateTime() + pre_warn + msg);
	}

	public void error(String msg) {
		System.err.println(DateFormatUtil.getCurrentDateTime() + pre_error + msg);
	}

}
