package com.dorrerio.common.sqlgenerator;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

public interface SqlSchermerCreate {

	//获取删除语句
	public String createDeleteSql(String tableName,Map conditionMap,List objarr, Class modelClass) throws SecurityException, NoSuchFieldException ;
	
	//获取更新语句
	public String createUpdateSql(Class modelClass,Map conditionMap,List<Object> valueList,String TABLENAME) throws SecurityException, NoSuchFieldException;	
	
	//获取插入语句
	public String createInsertSql(Object obj,String  tableName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
	
	//获取查询语句
	public String createQuerySql(Map conditionMap, String clumnStr, String TABLENAME,List objarr, Class modelclass) throws NoSuchFieldException;
	
	//获取查询条数的语句
	public String createQueryCountSql(Map conditionMap, String TABLENAME,List objarr, Class modelclass) throws NoSuchFieldException;

	//创建JSONString,通过 modelBean，BEANNAME，方法名称，
	//实质上是通过封装到一个ExcuteModel中实现的
	public String createJSONStrFromModelBean(String BEANNAME,String methodName,Object modelBean);
	
	/**
	 * 
	 * @param selectField 字段内容 例如：username,password,id
	 * @param tableName 表名
	 * @param listCondition 条件 例如：age > "30"
	 * @param listOrderField 排序，升序或者降序 DESC,ASC
	 * @param groupBy 分组字段 
	 * @param havingV 判断字段，例如：count>5
	 * @return selectsql
	 */
	public String createSelectOrSQL(String selectField,String tableName,List<String> listCondition,List<String> listOrderField,String groupBy,String havingV);
	
	public Connection getConnection();
	
	/**
	 * 生成一个Select语句
	 * @param paramMap 参数Map , key大小写均可，field也可以是column，已经在paramMap中设置
	 * @param TABLENAME 数据库表名
	 * @param model
	 * @return
	 */
	public String composeSelectSQL(Map<String,Object> paramMap,String TABLENAME,Object model);
	public String composeUpdateSQL(Map<String,Object> paramMap,String TABLENAME,Object model);
}
