/*
 * Builds SQL Server SELECT statements from a condition map by appending to the shared sql buffer
 * in a fixed order: SELECT (with TOP for a limit), FROM, AND-joined placeholders under WHERE 1=1,
 * then the ORDER BY text. Offset paging uses an ID NOT IN (SELECT TOP offset ID ...) subquery that
 * repeats the same conditions, so each condition value lands in the parameter list twice. The
 * caller's map loses its ORDERBYKEY, limit and offset entries.
 */
package com.dorrerio.common.sqlgenerator;

import com.dorrerio.common.util.AnnotationUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;

public class SqlServerSchermerCreate extends BaseSqlShermer {
	/**
	 * Reset at the start of each createQuerySql call and filled by the helper methods, so one
	 * instance must not build two queries at once.
	 */
	StringBuffer sql;

	protected SqlServerSchermerCreate() {
		super();
	}

	/**
	 * sqlserver 中sql创建方式
	 * 
	 * @param conditionMap
	 *            条件相关
	 * @param clumnStr
	 *            需要查询的字段
	 * @param TABLENAME
	 *            表名
	 * @param objarr
	 *            where 语句中的参数列表
	 * @param modelclass
	 *            查询对象
	 * @return String sql
	 */
	@Override
	public String createQuerySql(Map conditionMap, String clumnStr,
			String TABLENAME, List objarr, Class modelclass) {
		sql = new StringBuffer("");
		if (objarr == null) {
			objarr = new ArrayList();
		}
		// Must run before createSqlWhere, which removes limit from the map; called later, the TOP
		// clause would be lost.
		SELECT(conditionMap, clumnStr);
		String orderbySql = "  ";
		if (conditionMap.containsKey("ORDERBYKEY")) {
			orderbySql += (String) conditionMap.get("ORDERBYKEY");
			conditionMap.remove("ORDERBYKEY");
		}
		FROM(TABLENAME);
		// Example: limit=10, offset=20, name="a%", ORDERBYKEY "order by id" on table T gives
		// SELECT TOP 10 * FROM T WHERE 1=1 AND (ID NOT IN (SELECT TOP 20 ID FROM T WHERE 1=1 AND
		// NAME like ? order by id)) AND NAME like ? ORDER BY ID, with objarr holding "a%" twice;
		// only the outer order text is upper-cased.
		createSqlWhere(conditionMap, objarr, modelclass, TABLENAME, orderbySql);
		sql.append(" " + orderbySql.toUpperCase() + " ");
		return sql.toString();
	}

	protected void createSqlWhere(Map conditionMap, List objarr,
			Class modelclass, String TABLENAME, String orderbySql) {
		sql.append(" WHERE 1=1 ");

		if (conditionMap.containsKey("limit")
				&& conditionMap.containsKey("offset")) {
			// A null offset counts as 0; an offset given without a limit adds no subquery and is
			// just removed below.
			Integer offset = Integer.parseInt(conditionMap.get("offset") == null ? "0"
					: (conditionMap.get("offset")).toString());
			// 分页：排除前 offset 条记录
			sql.append(" AND (ID NOT IN (SELECT  TOP " + offset + " ID FROM "
					+ TABLENAME + " WHERE 1=1 ");

			conditionMap.remove("limit");
			conditionMap.remove("offset");
			sql.append(createWhere(conditionMap, objarr, modelclass));
			sql.append(orderbySql + "))");

		}
		conditionMap.remove("limit");
		conditionMap.remove("offset");
		sql.append(createWhere(conditionMap, objarr, modelclass));
	}

	/**
	 * 创建where 部分
	 * 
	 * @param conditionMap
	 * @param objarr
	 * @param modelclass
	 * @return StringBuffer
	 */
	private StringBuffer createWhere(Map conditionMap, List objarr,
			Class modelclass) {
		StringBuffer whereSqlTemp = new StringBuffer("");
		int i = 0;
		if (conditionMap != null) {
			Set key = conditionMap.keySet();
			Iterator it = key.iterator();
			while (it.hasNext()) {
				String wheres = it.next().toString();
				String columnName = wheres.toUpperCase();
				Field f;
				try {
					// Declared fields are tried first, then public ones, which include inherited
					// fields; with no match, or no @Column, the upper-cased key is used as the
					// column name.
					f = modelclass.getDeclaredField(wheres);
				} catch (NoSuchFieldException e) {
					try {
						f = modelclass.getField(wheres);
					} catch (SecurityException | NoSuchFieldException e1) {
						f = null;
					}
				}
				if (f != null) {
					Column column = AnnotationUtil
							.getColumnAnnotionsFromFiled(f);
					if (column != null) {
						columnName = column.name();
					}
				}
				Object obj = conditionMap.get(wheres);
				// Null values add neither a condition nor a parameter, and each value is added in
				// the same step as its placeholder, so parameter order matches placeholder order.
				if (obj != null) {
					objarr.add(obj);

					if (obj.getClass().equals(String.class)
							&& obj.toString().contains("%")) {
						wheres = columnName + " like ?";
					} else {
						wheres = columnName + "=?";
					}
					whereSqlTemp.append(" AND " + wheres);
					i++;
				}
			}
		}

		return whereSqlTemp;
	}

	/**
	 * 生成cliumn 部分的
	 * 
	 * @param conditionMap
	 * @param clumn
	 */
	protected void SELECT(Map conditionMap, String clumn) {
		sql.append("SELECT ");
		if (conditionMap.containsKey("limit")) {// 小于等于特定值
			Integer limit = Integer.parseInt(String.valueOf(
					conditionMap.get("limit")).trim());
			sql.append(" TOP " + limit + " ");
		}
		if (clumn != null && !clumn.trim().isEmpty()) {
			sql.append(" " + clumn + " ");
		} else {
			sql.append(" * ");
		}
	}

	/**
	 * 生成from 部分的sql 语句
	 * 
	 * @param tableName
	 */
	protected void FROM(String tableName) {
		sql.append(" FROM " + tableName + " ");
	}

	public static void main(String[] args) {

	}

}
