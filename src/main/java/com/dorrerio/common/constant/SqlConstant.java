/*
 * Holds shared map keys, paging defaults and limits used when building SQL text. The key strings
 * name entries in caller-supplied condition or parameter maps, which the SQL generator reads and
 * strips before building clauses.
 */
package com.dorrerio.common.constant;

/**
 * 用于描述SQL语句生成的常量信息
 * 
 */
public class SqlConstant {
	/**
	 * These two are matched case-sensitively against raw map keys by createQuerySql, so they stay
	 * lower case. The upper-case keys below are compared only after map keys have been
	 * upper-cased.
	 */
	public static final String LIMITKEY = "limit";//分页关键词 
	public static final String OFFSETKEY = "offset";//分页关键词
	public static final String ORDERBYKEY = "ORDERBYKEY";//排序关键词
	public static final String LIKE_KEY = "LIKE";//模糊查询关键词
	public static final String ORDER_BY_KEY = "ORDER_BY";//排序关键词
	public static final String GROUP_BY_KEY = "GROUP_BY";//分组关键词
	public static final String HAVING_KEY = "HAVING";//分组筛选关键词
	public static final String SELECT_KEY = "SELECT";//查询关键词关键词
	public static final String FROM_KEY = "FROM";//查询关键词关键词
	public static final String WHERE_KEY = "WHERE";//查询关键词关键词
	public static final String SET_KEY = "SET";//更新操作关键词
	public static final String VALUES_KEY = "VALUES";//插入操作关键词
	
	/**
	 * 默认查询10条记录
	 */
	public static final int DEFAULTLIMIT10 = 10;
	/**
	 * 默认查询起始位置是 0
	 */
	public static final int DEFAULTOFFSET = 0;
	
	/**
	 * 最大查询的条数
	 */
	public static final int MAXLIMIT = 100;
	
	public static final String NAMESPACEPER = "com.rahwind.jjw.dao";
}
