/*
 * Builds SQL helpers: it maps a driver name to a database type code and quotes a comma-separated
 * id list for an IN clause.
 */
package com.dorrerio.common.util;

import com.dorrerio.common.constant.SqlTypeConstant;

/**
 * SQL语句拼接工具类
 */
public class SqlUtil {

    /**
     * 获取 SQL数据库类型
     *
     * @param driverName
     * @return 数据库类型, 未知时返回 0
     */
    public static int getSqlType(String driverName) {
        // The driver name must match a map key exactly; an unknown name gets DEFAULTSQLTYPE.
        Integer sqltype = SqlTypeConstant.sqlTypeMap.get(driverName);
        return sqltype == null ? SqlTypeConstant.DEFAULTSQLTYPE : sqltype;
    }

    public static void main(String[] args) {
        System.out.println(getSqlType("db2"));
    }


    /**
     * 例如slit： 01,02,03,04,05
     * 返回 ( '01' , '02' , '03' , '04' , '05')
     *
     * @param strids 字符串例如：'01,02,03,04,05'
     * @return 返回用于sql中in的字符串例如： ( '01' , '02' , '03' , '04' , '05')
     */
    public static String getStrForSqlOfIn(String strids) {
        if (!StringUtil.isEmpty(strids)) {
            StringBuffer sb = new StringBuffer();
            String[] ids = strids.split(",");
            sb.append("( ");
            for (String id : ids) {
                if (!StringUtil.isEmpty(id)) {
                    // 单引号转义，防止SQL注入
                    sb.append(" '").append(id.replace("'", "''")).append("' ,");
                }
            }
            // Removes the comma after the last id, so 01,02 becomes (  '01' , '02'  ); if every id
            // is empty, this removes the bracket's space instead and yields ( ).
            sb = sb.delete(sb.length() - 1, sb.length());
            sb.append(" )");
            return sb.toString();
        }
        return null;
    }
}
