package com.dorrerio.common.constant;

/**
 * 用于描述页面显示的常量信息
 */
public class PageConstant {
	/**
	 * 默认每页显示的条数
	 */
	public static final int ROWPERPAGE = 6;
}
