/*
 * Chooses a SQL generator for a Spring-managed data source. The bean named by beanId is looked up,
 * and its JDBC driver class name is read from whichever pool type it is: DBCP, c3p0 or Druid.
 * SqlUtil then maps that name to a SQL type code. Only the SQL Server code yields a
 * SqlServerSchermerCreate; the MySQL code and every other code yield a plain BaseSqlShermer.
 */
package com.dorrerio.common.sqlgenerator;

import com.alibaba.druid.pool.DruidDataSource;
import com.dorrerio.common.constant.SqlTypeConstant;
import com.dorrerio.common.util.Logs;
import com.dorrerio.common.util.SqlUtil;
import com.dorrerio.dao.base.SpringContextHolder;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import javax.sql.DataSource;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 
 * 根据不同的beanId获取 对应的生成sql对象
 * SqlSchermerFactory
 */
public class SqlSchermerFactory {
	public SqlSchermerFactory() {
		super();
	}

	/**
	 * 获取sql生成器 SqlSchermerCreate 对象
	 * 
	 * @param beanId
	 *            数据源的beanid
	 * @return
	 */
	public static SqlSchermerCreate createSqlSchermer(String beanId) {
		DataSource datasource = (DataSource) SpringContextHolder.getBean(beanId);
		// Stays null when the bean is none of the three pool types or when reading the driver name
		// throws, and that null is still handed to SqlUtil.getSqlType.
		String className = null;
		try {
			if (datasource instanceof BasicDataSource) {
				BasicDataSource dbcp = (BasicDataSource) datasource;
				className = dbcp.getDriverClassName();
			} else if (datasource instanceof ComboPooledDataSource) {
				ComboPooledDataSource c3p0 = (ComboPooledDataSource) datasource;
				className = c3p0.getDriverClass();
			}else if(datasource instanceof DruidDataSource){
				DruidDataSource alibabapool = (DruidDataSource)datasource;
				className = alibabapool.getDriverClassName();
			} else {
				Logs.error(">>>>>>ERROR 获取驱动名称时错误： 当前仅支持dbcp和c3p0,alibaba数据源");
			}
		} catch (Exception e) {
			Logs.error(">>>>>getSchema 引发异常");
			e.printStackTrace();
		}
		Integer sqlType = SqlUtil.getSqlType(className);
		BaseSqlShermer shermer;
		switch ( sqlType) {
		case SqlTypeConstant.SQLTYPE_MYSQL:
			shermer = new BaseSqlShermer();
			break;
		case SqlTypeConstant.SQLTYPE_SQLSERVER:
			shermer =new SqlServerSchermerCreate();
			break;
		default:
			shermer = new BaseSqlShermer();
			break;
		}
		return shermer;
	}
}
