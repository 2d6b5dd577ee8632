/*
 * Maps JDBC driver class names to integer database-type codes, plus a "default" entry holding code
 * 0. The static block fills the map once, when the class loads.
 */
package com.dorrerio.common.constant;

import java.util.HashMap;
import java.util.Map;

public class SqlTypeConstant {
	public static final int SQLTYPE_MYSQL = 1;
	public static final int SQLTYPE_SQLSERVER = 2;
	public static final int DEFAULTSQLTYPE = 0;
	public static Map<String,Integer> sqlTypeMap = new HashMap<String,Integer>();
	 static{
		 sqlTypeMap.put("com.mysql.jdbc.Driver", SqlTypeConstant.SQLTYPE_MYSQL);
		 sqlTypeMap.put("com.microsoft.sqlserver.jdbc.SQLServerDriver", SqlTypeConstant.SQLTYPE_SQLSERVER);
		 sqlTypeMap.put("default",DEFAULTSQLTYPE);
	 }
	
}
