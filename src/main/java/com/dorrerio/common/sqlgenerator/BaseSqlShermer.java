/*
 * Builds SQL text for delete, update, insert, select and count operations with the static,
 * thread-local MyBatis SqlBuilder and SelectBuilder, so each method begins with BEGIN and ends
 * with SQL() on one thread. Condition maps of field names to values become WHERE clauses with ?
 * placeholders, and their values are appended to a caller-supplied list in placeholder order.
 * Fields annotated with @Column use that column name. The compose methods instead take whole
 * clause texts keyed by clause name and rewrite field names inside them to column names.
 */
package com.dorrerio.common.sqlgenerator;

import com.dorrerio.common.constant.SqlConstant;
import com.dorrerio.common.util.AnnotationUtil;
import com.dorrerio.common.util.FieldUtil;
import com.dorrerio.dao.base.SpringContextHolder;
import com.dorrerio.model.base.ExcuteModel;
import com.dorrerio.model.base.ParamBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;

import net.sf.json.JSONObject;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.ibatis.jdbc.SelectBuilder;
import org.apache.ibatis.jdbc.SqlBuilder;
import org.springframework.util.StringUtils;

public class BaseSqlShermer implements SqlSchermerCreate{
	
	/**
	 * Protected, so instances come only from subclasses or from classes in this package.
	 */
	protected BaseSqlShermer() {
	}
	
	@Override
	public String createDeleteSql(String tableName,Map conditionMap,List objarr,Class modelClass) throws SecurityException, NoSuchFieldException {
		
		// BEGIN resets the builder's thread-local state, so clauses from an earlier unfinished
		// statement on this thread are not carried into this one.
		SqlBuilder.BEGIN();
		SqlBuilder.DELETE_FROM(tableName);
		int i =0;
			if(conditionMap!=null){
				//当有参数时执行
				Set keys = conditionMap.keySet();
				Iterator key=keys.iterator();
				//参数绑定的数组
				if(objarr==null)
					objarr=new ArrayList();
				while(key.hasNext()){
					String  wheres = key.next().toString();
					Object obj=conditionMap.get(wheres);
					
					//判断是否有列注释信息
					Column cl=AnnotationUtil.getColumnAnnotionsFormFiled(modelClass, wheres);
					// Only the rename depends on the annotation. Every key's value, null included,
					// is added to objarr in iteration order, so the list lines up with the ?
					// placeholders. Both annotated and plain names are upper-cased.
					if(cl!=null)
						wheres=cl.name();
						objarr.add(obj);
						// A String containing % selects a LIKE match; for example {name: "ab%"}
						// gives NAME like ? with ab% bound. Anything else, null included, gives an
						// equality test.
						if(obj!=null&&obj.getClass().equals(String.class)&&obj.toString().contains("%")){
							wheres=wheres.toUpperCase()+" like ?";
						}else{
							wheres=wheres.toUpperCase()+" = ?";
						}
					// The builder joins repeated WHERE calls with AND.
					SqlBuilder.WHERE(wheres);
					i++;
				}
			}
		
		
		
		return SqlBuilder.SQL();
	}
	
	//获取更新语句
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public String createUpdateSql(Class modelClass,Map conditionMap,List<Object> valueList,String TABLENAME) throws SecurityException, NoSuchFieldException {
		SqlBuilder.BEGIN();
		SqlBuilder.UPDATE(TABLENAME);
		
		if(conditionMap!=null){
			Set key = conditionMap.keySet();
			Iterator it=key.iterator();
			while(it.hasNext()){
				String column =it.next().toString();
				
				// @Transient fields are not columns, so they get neither a SET clause nor a bound
				// value.
				if(AnnotationUtil.isTransientField(modelClass, column))
					continue;
				//生成列名
				String columnName;
				Column cl=AnnotationUtil.getColumnAnnotionsFormFiled(modelClass, column);
				if(cl!=null)
					columnName=cl.name();
					else
				columnName=column.toUpperCase();
				// The id key never becomes a SET column; it is reserved for the WHERE clause
				// below.
				if(column.trim().equals("id"))
					continue;
				Object obj=conditionMap.get(column);
				// Values are appended in the same order as the SET clauses, so the list matches
				// the placeholders from left to right.
				valueList.add(obj);
				SqlBuilder.SET(columnName+" = ?");
			}
			
			//可以通过反射获得主键的field
			String idName="id";
			Column cl=AnnotationUtil.getColumnAnnotionsFormFiled(modelClass, "id");
			if(cl!=null)
				idName=cl.name();
			
			SqlBuilder.WHERE(idName+"=?");
				//添加需要更新的id
				if(conditionMap.containsKey("id")){
						// The id value is appended after all SET values, so it binds to the final
						// placeholder. For example, {name: "a", id: 5} yields SET NAME = ? ...
						// WHERE id=? with values [a, 5].
						valueList.add(conditionMap.get("id"));
				}
		}
		
		return SqlBuilder.SQL();
	}
	
	
	@Override
	public String createInsertSql(Object obj,String  tableName) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		
		SqlBuilder.BEGIN();
		SqlBuilder.INSERT_INTO(tableName);
		// Public fields, inherited ones included, and every field declared on the class itself are
		// passed to FieldUtil, which returns the fields to insert.
		Field sourse[] = obj.getClass().getFields();
		Field[] sourse2 = obj.getClass().getDeclaredFields();
		Object[] fsa = FieldUtil.filterAttributeField(sourse, sourse2);
		for (Object ff : fsa) {
			Field f=(Field)ff;
			String columnName = f.getName();
			// This is needed to read private declared fields. The value is read before the
			// @Transient check.
			f.setAccessible(true);
			Object columnValue = f.get(obj);
			//过滤掉 该属性添加了 @Transient 注解
			if(AnnotationUtil.hasTransientField(f)){
				continue;
			}

			// Null and blank values leave their column out of the INSERT entirely.
			if(columnValue==null||columnValue.toString().trim().equals("")){
					continue;
				}
			Column cl=AnnotationUtil.getColumnAnnotionsFromFiled(f);
			//判断值的类型
			if(f.getType().equals(Boolean.class)||f.getType().equals(boolean.class)){
				// Booleans are written as the text 1 or 0. f.get returns a boxed Boolean even for
				// primitive fields, so the cast works for both.
				if(Boolean.class.cast(columnValue)){
					columnValue = "1";
				}else{
					columnValue = "0";
				}
			}
			
			// An annotated name replaces the field name, and either way the column is upper-cased.
			// Values are inlined as quoted literals rather than bound, so each ' is doubled:
			// O'Brien becomes 'O''Brien'.
			if(cl!=null)
				columnName = cl.name();
			//值中的单引号需要转义
			SqlBuilder.VALUES(columnName.toUpperCase(), "'"+columnValue.toString().replace("'", "''")+"'");
		}
		
		return SqlBuilder.SQL();
	}
	
	@SuppressWarnings({ "rawtypes" })
	@Override
	public String createQuerySql(Map conditionMap, String clumnStr, String TABLENAME,
			List objarr,Class modelclass) throws NoSuchFieldException {

		SelectBuilder.BEGIN();
		if(clumnStr!=null&&!clumnStr.trim().equals(""))//不为空
			SelectBuilder.SELECT(clumnStr);
		else
			SelectBuilder.SELECT("*");
		
		SelectBuilder.FROM(TABLENAME);
		
		//FROM TABLENAME limit offset,limit ;
		//分页对象的参数通过属性名获取，因此不能更改
		String limitSql="";
		String orderbySql="";
		// Paging applies only when a limit key is present, and offset then defaults to 0; for
		// example {limit: 10, offset: 20} gives LIMIT 20,10. A non-numeric value makes toIntValue
		// throw NumberFormatException.
		if(conditionMap.containsKey(SqlConstant.LIMITKEY)){
			Object offset = conditionMap.get(SqlConstant.OFFSETKEY);
			limitSql="LIMIT "+toIntValue(offset==null?SqlConstant.DEFAULTOFFSET:offset)+"," +toIntValue(conditionMap.get(SqlConstant.LIMITKEY));
			conditionMap.remove(SqlConstant.LIMITKEY);
		}
		// Paging keys are removed from the caller's map so createSqlWhere does not treat them as
		// columns. Offset is removed even when there is no limit.
		conditionMap.remove(SqlConstant.OFFSETKEY);
		//order by的处理,需要按照sql语句显示建立关键词库进行区分
		if(conditionMap.containsKey(SqlConstant.ORDERBYKEY)){
			// The value is appended as raw text after upper-casing, so it must carry its own ORDER
			// BY keyword.
			orderbySql=(String) conditionMap.get(SqlConstant.ORDERBYKEY);
			conditionMap.remove(SqlConstant.ORDERBYKEY);
		}
		
			//添加查询条件 
		createSqlWhere( conditionMap, objarr, modelclass);
			
		// The ORDER BY text and then the LIMIT text are appended after SQL() has rendered the
		// WHERE clause. When they are absent, only trailing spaces remain.
		String sql = SelectBuilder.SQL()+" "+orderbySql.toUpperCase()+"  "+limitSql;
		
		return sql;
	}
	
	private static int toIntValue(Object value) {
		return Integer.parseInt(String.valueOf(value).trim());
	}
	
	@Override
	public String createQueryCountSql(Map conditionMap, String TABLENAME,
			List objarr,Class modelclass) throws NoSuchFieldException {
		
		SelectBuilder.BEGIN();
		SelectBuilder.SELECT("COUNT(*) AS count");
		SelectBuilder.FROM(TABLENAME);
		// Paging and ordering keys are dropped here as well, so they do not become WHERE columns
		// in the count.
		conditionMap.remove(SqlConstant.OFFSETKEY);
		conditionMap.remove(SqlConstant.LIMITKEY);
		conditionMap.remove(SqlConstant.ORDERBYKEY);
		//添加查询条件 
		this.createSqlWhere(conditionMap, objarr, modelclass);
		return SelectBuilder.SQL();
	}

	/**
	 * Must run between a caller's SelectBuilder.BEGIN and SQL on the same thread, because it only
	 * adds WHERE clauses to that builder. Keys with null values are skipped entirely, unlike in
	 * createDeleteSql, so they add neither a clause nor a bound value.
	 */
	protected void createSqlWhere(Map conditionMap,	List objarr,Class modelclass) {
		int i =0;
		if(conditionMap!=null){
			//当有参数时执行
			Set key = conditionMap.keySet();
			Iterator it=key.iterator();
			//参数绑定的数组
			if(objarr==null)
				objarr=new ArrayList();
			while(it.hasNext()){
				//key为字段 column
				
				String  wheres = it.next().toString();
				//默认的列名，为数据库中的列名，需要以大写形式出现
				String  column = wheres.toUpperCase();
				
				// getDeclaredField finds fields of any visibility on the class itself, and
				// getField is tried next to reach public inherited fields. A key that matches no
				// field keeps its upper-cased name.
				Field f=null;
				try{
					//获取列名 
					f = modelclass.getDeclaredField(wheres);
				}catch(NoSuchFieldException e){
					try{
						f = modelclass.getField(wheres);
					}catch(NoSuchFieldException e1){
						
					} catch (SecurityException e1) {
						
					}
					
				}
				if(f!=null){
				Column ccl = AnnotationUtil.getColumnAnnotionsFromFiled(f);
				// Annotated names are used exactly as written, without upper-casing.
				if(ccl!=null&&ccl.name()!=null)
					column=ccl.name();
				}
					Object obj=conditionMap.get(wheres);
					if(obj==null)
						continue;
					objarr.add(obj);
					if(obj.getClass().equals(String.class)&&obj.toString().contains("%")){
						wheres=column+" like ?";
					}else{
						wheres=column+"=?";
					}
					SelectBuilder.WHERE(wheres);
					i++;
			}
		}
	}

	@Override
	public Connection getConnection(){
		// Looks up the bean named dataSource, which must be a BasicDataSource or the cast fails.
		// On SQLException the stack trace is printed and null is returned. The caller owns closing
		// any returned connection.
		BasicDataSource datasource = (BasicDataSource) SpringContextHolder.getBean("dataSource");
		Connection conn=null;
		try {
			conn = datasource.getConnection();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}

	@Override
	public String createJSONStrFromModelBean(String beanDao,
			String methodName, Object modelBean) {
		// Wraps the call as a bean name, a method name and one parameter that records both the
		// bean's runtime class and its value, then serializes the result with json-lib.
		ExcuteModel excuteMap=new ExcuteModel();
		excuteMap.setBeanName(beanDao);
		excuteMap.setMethodName(methodName);
		List<ParamBean> list = new ArrayList<ParamBean>();
		ParamBean pb = new ParamBean();
		pb.setParamType(modelBean.getClass());
		pb.setParamValue(modelBean);
		list.add(pb);
		excuteMap.setParamObj(list);
		JSONObject jsonObjcet = JSONObject.fromObject(excuteMap);
		System.out.println(jsonObjcet.toString());
		return jsonObjcet.toString();
	}
	
	
	 
	@Override
	public String createSelectOrSQL(String selectField,String tableName,List<String> listCondition,List<String> listOrderField,String groupBy,String havingV){
		SqlBuilder.BEGIN();
		SqlBuilder.SELECT(selectField);
		SqlBuilder.FROM(tableName);
		int i = 0;
		// OR() is called before each condition so the conditions are combined with OR instead of
		// the builder's default AND.
		for(i=0;i<listCondition.size();i++){
			SqlBuilder.OR();
			SqlBuilder.WHERE(listCondition.get(i));
		}
		SqlBuilder.GROUP_BY(groupBy);
		SqlBuilder.HAVING(havingV);
		for(i=0;i<listOrderField.size();i++){
			SqlBuilder.ORDER_BY(listOrderField.get(i));
		}
		return SqlBuilder.SQL();
	}
	
	@Override
	public String composeSelectSQL(Map<String,Object> paramMap,String TABLENAME,Object model){
		// 获取所有的字段属性的映射集
		// 参数Map中的field都大写
		Map fieldColumnMap = AnnotationUtil
				.getModelAllFieldAnnotation(model);
		System.out.println("所有的字段属性的映射集fieldColumnMap : "
				+ fieldColumnMap);

		// 参数Map中的key都大写
		Map<String, Object> pMap = convertToUpperKeyMap(paramMap);
		// The caller's map is refilled with the upper-cased keys so the SqlConstant clause keys
		// match whatever case the caller used. The field-to-column rewrite below changes only
		// pMap.
		paramMap.clear();
		paramMap.putAll(pMap);
		
		// 设置了select,from,where,group by,having,order by,offset,limit的Map
		// 把fieldColumnMap中field替换为column
		convertFieldToColumn(pMap, fieldColumnMap);

		SqlBuilder.BEGIN();
		SqlBuilder.FROM(TABLENAME);
		// SELECT is required, and a map without it fails here with a NullPointerException; the
		// other clauses are added only when present. For example, with userName mapped to
		// USER_NAME, SELECT userName WHERE userName='userName' becomes SELECT USER_NAME ... WHERE
		// USER_NAME='userName'.
		SqlBuilder.SELECT(pMap.get(SqlConstant.SELECT_KEY).toString());
		if(pMap.containsKey(SqlConstant.WHERE_KEY)){
			SqlBuilder.WHERE(pMap.get(SqlConstant.WHERE_KEY).toString());
		}
		if(pMap.containsKey(SqlConstant.GROUP_BY_KEY)){
			SqlBuilder.GROUP_BY(pMap.get(SqlConstant.GROUP_BY_KEY).toString());
		}
		if(pMap.containsKey(SqlConstant.HAVING_KEY)){
			SqlBuilder.HAVING(pMap.get(SqlConstant.HAVING_KEY).toString());
		}
		if(pMap.containsKey(SqlConstant.ORDER_BY_KEY)){
			SqlBuilder.ORDER_BY(pMap.get(SqlConstant.ORDER_BY_KEY).toString());
		}
		return SqlBuilder.SQL();
	}
	
	@Override
	public String composeUpdateSQL(Map<String,Object> paramMap,String TABLENAME,Object model){
		// 获取所有的字段属性的映射集
		// 参数Map中的field都大写
		Map fieldColumnMap = AnnotationUtil
				.getModelAllFieldAnnotation(model);
		System.out.println("所有的字段属性的映射集fieldColumnMap : "
				+ fieldColumnMap);

		// 参数Map中的key都大写
		Map<String, Object> pMap = convertToUpperKeyMap(paramMap);
		paramMap.clear();
		paramMap.putAll(pMap);
		
		// 设置了select,from,where,group by,having,order by,offset,limit的Map
		// 把fieldColumnMap中field替换为column
		convertFieldToColumn(pMap, fieldColumnMap);

		
		SqlBuilder.BEGIN();
		SqlBuilder.UPDATE(TABLENAME);
		// SET is required, and WHERE is optional.
		SqlBuilder.SET(pMap.get(SqlConstant.SET_KEY).toString());
		if(pMap.containsKey(SqlConstant.WHERE_KEY)){
			SqlBuilder.WHERE(pMap.get(SqlConstant.WHERE_KEY).toString());
		}
		return SqlBuilder.SQL();
	}
	
	@Deprecated
	private static void convertCharacter(Map<String, Object> pMap) {
		List values = (ArrayList)pMap.get(SqlConstant.VALUES_KEY);
		System.out.println(SqlConstant.VALUES_KEY+" : "+values);
		for(int i=0;i<values.size();i++){
			if(values.get(i).toString().contains("$")){
				String newv = StringUtils.replace(String.class.cast(values.get(i)),"$","%");
				values.remove(i);
				values.add(i,newv);
			}
				
		}
		pMap.put(SqlConstant.VALUES_KEY, values);
	}

	/**
	 * 把查询语句中的字段替换为列
	 * 
	 * @param pMap
	 * @param fieldColumnMap
	 */
	private static void convertFieldToColumn(Map<String, Object> pMap,
			Map fieldColumnMap) {
		// Each field mapping is applied to every clause in turn, so one clause can be rewritten by
		// several fields.
		Set<?> set = fieldColumnMap.keySet();
		Iterator<?> it = set.iterator();
		while (it.hasNext()) {
			String field = (String) it.next();
			String column = (String) fieldColumnMap.get(field);
			// 遍历 pMap
			Set<String> s = pMap.keySet();
			Iterator<String> i = s.iterator();
			while (i.hasNext()) {
				// sqlPartKey : FROM,ORDER BY,GROUP BY,...
				String sqlPartKey = i.next();
				// 排除value 、offset、limit
				if (sqlPartKey.equals(SqlConstant.VALUES_KEY)
						|| sqlPartKey.equals("OFFSET")
						|| sqlPartKey.equals("LIMIT")) {
					continue;
				}
				// VALUES, OFFSET and LIMIT were skipped above. Every other value must be non-null,
				// because toString is called on it.
				String sqlPartValue = pMap.get(sqlPartKey).toString();
				String newSqlPartValue = replaceFieldOutsideLiterals(
						sqlPartValue, field, column);
				// 该部分包含字段
				if (!newSqlPartValue.equals(sqlPartValue)) {
					// Only values of existing keys are replaced, which is not a structural change,
					// so calling put while iterating the key set does not fail.
					pMap.put(sqlPartKey, newSqlPartValue);
				}
			}
		}

	}

	private static String replaceFieldOutsideLiterals(String sql, String field, String column) {
		// Quoted literals, with '' as an escaped quote, and whole-word, case-insensitive field
		// names are matched as alternatives from left to right. A field name inside a literal is
		// therefore consumed with the literal and left unchanged; for example, with field name and
		// column USER_NAME, name = 'name' becomes USER_NAME = 'name'.
		Matcher m = Pattern.compile("'(?:[^']|'')*'|\\b" + Pattern.quote(field) + "\\b",
				Pattern.CASE_INSENSITIVE).matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String token = m.group();
			// quoteReplacement makes any $ or \ in a column name be taken literally instead of as
			// a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(token.startsWith("'") ? token : column));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 把Map中的key转换成大写
	 * 
	 * @param map
	 * @return
	 */
	private static Map<String, Object> convertToUpperKeyMap(Map map) {
		Map<String, Object> m = new HashMap<String, Object>();
		Set<?> set = map.keySet();
		Iterator<?> it = set.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = map.get(key);
			// Keys are also trimmed. Two keys that collide after this, such as where and WHERE,
			// keep whichever value the HashMap iterates last. Keys must be Strings or the cast
			// fails.
			m.put(key.trim().toUpperCase(), value);
		}
		return m;
	}
	
	public static void main(String[] args) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
	}
}
