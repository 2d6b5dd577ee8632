/*
 * Gives entity DAOs a shared JDBC implementation of BaseDao. The constructor creates a prototype
 * entity from the subclass's generic type argument and then resolves the table name. Each
 * map-driven method asks the generator from getSqlScheme for SQL, runs it on the JdbcTemplate from
 * SpringJdbcTemplateHelper and copies each row map into a new entity with BeanUtil.copyMapToBean.
 * The generator fills a value list that is bound as the statement arguments, so placeholders and
 * list order must match. Counting and paging reuse generated select statements by replacing
 * everything before FROM with a COUNT(*) projection.
 */
package com.dorrerio.dao.base;

import com.dorrerio.common.sqlgenerator.SqlSchermerCreate;
import com.dorrerio.common.sqlgenerator.SqlSchermerFactory;
import com.dorrerio.common.util.AnnotationUtil;
import com.dorrerio.common.util.BeanUtil;
import com.dorrerio.common.util.DataConvertUtil;
import com.dorrerio.common.util.Logs;
import com.dorrerio.common.util.ReflectionUtils;
import com.dorrerio.common.util.UUIDUtil;
import com.dorrerio.model.base.BaseIdModel;
import com.dorrerio.model.base.RollPageBean;
import com.dorrerio.model.page.PageModel;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;

/**
 * Subclasses must bind T to a concrete class with a no-argument constructor, because initModel
 * instantiates that type argument reflectively. If instantiation throws, the exception is only
 * printed and model stays null; later methods call initModel again when they find it null.
 */
public abstract class AbstractMybatisDao<T extends BaseIdModel,PK extends Serializable> implements BaseDao<T,PK>{
	public int DEFAULTOFFSET = 0;
	public int DEFAULTLIMIT = 30;
	/**
	 * Prototype entity: the SQL generator receives it or its runtime class, and new result
	 * entities are created from that class.
	 */
	public T model ;
	/**
	 * Set in the constructor and concatenated directly into every generated or hand-built
	 * statement.
	 */
	protected String TABLENAME ;
	public String nameSpace ;
	public String orderByStr = "" ;
	
	public AbstractMybatisDao(){
		//得到当前dao的实体类
		initModel();
		// Must follow initModel, since the table name is derived from the prototype's class.
		initTableName();
	}

	public void initModel(){
			// Per the inline comment, this yields the DAO's entity class from the generic
			// superclass declaration.
			Class thisEntityclass = ReflectionUtils.getSuperClassGenricType(this.getClass());//得到Dao的实体类的class
			try {
				this.model = (T) thisEntityclass.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
	}
	/**
	 * 得到表名 , 具体实现类中 重写该方法以自定义表名
	 */
	protected void initTableName(){
		//在类文件前加入 TableName("CUSTOM_ORDER")
		String tableName = AnnotationUtil.getTableNameFromClass(model.getClass());
		// An annotation-supplied name is upper-cased before use.
		if(tableName!=null){
			TABLENAME=tableName.toUpperCase();
		}
		// The fallback applies both when no annotation name exists and when it is blank, e.g. a
		// model class Order gives Rah_ORDER.
		if(TABLENAME==null || TABLENAME.trim().equals("")){
			String name = model.getClass().getSimpleName();
			TABLENAME = "Rah_" + name.toUpperCase();
		}
	}
	/**
	 * 按条件中的 id 得到实体类
	 */
		@Override
		@Deprecated
		public T get(Map<String,Object> conditionMap) throws Exception {
			// Returns null when the id key is missing or maps to null; otherwise the value is cast
			// to PK unchecked and passed to get(PK).
			if(conditionMap.containsKey("id") && conditionMap.get("id") != null ){
				return this.get((PK)conditionMap.get("id"));
			}else{
				return null ;
			}
		}
	
	    /**
	     * 自定义表名，获取model
	     * @param id
	     * @return
	     * @throws Exception
	     */
	    @Override
	    public T get(PK id) throws Exception {
	    	T entity = (T) model.getClass().newInstance();
	    	// The key column defaults to ID, but a Column annotation on the field named id
	    	// overrides it.
	    	String idName = "ID";
			Column cl = AnnotationUtil.getColumnAnnotionsFormFiled(model.getClass(), "id");
			if(cl!=null){
				idName = cl.name();
			}
	        // Only the id value is bound; the table and column names are concatenated into the
	        // text.
	        String sql = "SELECT * FROM " + TABLENAME +" WHERE " + idName + "=?";
	        try {
	            List<Map<String, Object>> results = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(sql,new Object[]{id});
	            // No row gives null instead of an exception; with several rows, only the first is
	            // copied.
	            if(results.size() <= 0){
	            	entity = null ;
	            }else{
	            	BeanUtil.copyMapToBean(results.get(0), entity);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            throw e;
	        }
	        return entity ;
	    }
	    /**
	     * 得到条件下的唯一值
	     * @throws Exception 
	     */
	@Override
	public T getOneObject(Map<String, Object> conditionMap) throws Exception {
		// Delegates to query(Map), which also upper-cases ORDERBYKEY in the caller's map. One row
		// is returned, zero gives null and several are logged and thrown.
		List<T> list = this.query(conditionMap);
		if(list!=null && list.size()==1){
			return list.get(0);
		}else if(list!=null && list.size()>1){
			Logs.error(">>>>>>>>>>>>> ERROR : 查询一个对象出错 , conditionMap : " + conditionMap );
			throw new Exception(">>>>>>>>>>>>>> ERROR : 查寻到多条记录!! 查询一个对象出错 , conditionMap : " + conditionMap );
		}else{
			return null ;
		}
	}
	/**
	 * 查询唯一值的语句,查询出错时返回 null
	 * @throws Exception 
	 */
	@Override
	public Object getOneSimpleObject(String querySql, Object... obj) throws Exception{
		Object r = null;
		String sql = querySql ;
		try {
			Logs.info("getOneSimpleObject(...) 查询的sql : " , sql);
			Logs.info("getOneSimpleObject(...) 查询的sql的参数 : " , DataConvertUtil.objectsToArray(obj));
			// Spring raises a DataAccessException when zero rows or more than one row come back;
			// the catch below logs and swallows it. A null result can therefore mean no row, a
			// NULL value or a failed query.
			r = SpringJdbcTemplateHelper.getJdbcTemplate().queryForObject(sql, Object.class,obj);
		} catch (DataAccessException e) {
			Logs.error(">>>>>>>>>>>>>getOneSimpleObject(...) DataAccessException : 查询一个对象异常 ,未查到数据 , querySql : " + querySql );
			Logs.error(">>>>>>>>>>>>>getOneSimpleObject(...) DataAccessException : 查询一个对象异常 ,参数 : " + DataConvertUtil.objectsToArray(obj) );
		}
		return r;
	}
	/**
	 * 查询该sql 语句返回int 结果
	 * @param querySql
	 * @param args
	 * @return
	 */
	@Override
	public int queryForInt(String querySql , Object[] args){
		// Every exception is caught and 0 is returned, so a failure looks the same as a real count
		// of zero.
		int i = 0;
		try {
			 i = SpringJdbcTemplateHelper.getJdbcTemplate().queryForObject(querySql,args,Integer.TYPE);
		} catch (Exception e) {
			Logs.error(">>>>>>>>>>>>>queryForInt(...) DataAccessException : 查询一个对象异常 ,未查到数据 , querySql : " + querySql );
			Logs.error(">>>>>>>>>>>>>queryForInt(...) DataAccessException : 查询一个对象异常 ,参数 : " + DataConvertUtil.objectsToArray(args) );
		}
		return i;
	}
	@Override
	public long queryForLong(String querySql , Object[] args ){
		long i = 0;
		try {
			// Only DataAccessException is caught here; other runtime exceptions reach the caller.
			i = SpringJdbcTemplateHelper.getJdbcTemplate().queryForObject(querySql,args,Long.TYPE);
		} catch (DataAccessException e) {
			Logs.error(">>>>>>>>>>>>>queryForLong(...) DataAccessException : 查询一个对象异常 ,未查到数据 , querySql : " + querySql );
			Logs.error(">>>>>>>>>>>>>queryForLong(...) DataAccessException : 查询一个对象异常 ,参数 : " + DataConvertUtil.objectsToArray(args) );
		}
		return i;
	}
	/**
	 * 保存
	 */
		@Override
	public T save(T entity) throws Exception {
		//空的 id 赋予 UUID
		try {
			// A null id gets a generated UUID before the insert, and the returned entity carries
			// that id.
			if( entity.getId()==null ){
				entity.setId(UUIDUtil.createUUID());
			}
			
			String sql = this.getSqlScheme().createInsertSql(entity, TABLENAME);
			Logs.info("insert sql : " + sql);
			
			// The statement runs with no bound arguments, so the generator must render the
			// entity's values into the SQL text itself.
			SpringJdbcTemplateHelper.getJdbcTemplate().execute(sql);
			
			int i = 1 ;//成功值
			if(i!=1){//防止 save 返回值不对
				entity.setId("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return entity;
	}
	
	/**
	 * 查询全部记录,出错时返回 null
	 */
	@Override
	public List<T> getAll(){
		List<T> list ;
		// An empty condition map selects every row.
		Map<String,Object> conditionMap = new HashMap<String ,Object>( );
		try {
			list = this.query(conditionMap);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and becomes null, so callers must check for null as well as
			// for an empty list.
			list = null;
		}
		return list;
	}
	/**
	 * 返回不分页的对象数组,
	 */
	@Override
	public List<T> query(Map<String,Object> conditionMap ) throws Exception { 
		// Changes the caller's map in place, upper-casing its ORDERBYKEY value.
		setDefaultSearchCondition(conditionMap);
		List<Object> conditionList = new ArrayList<Object>();
		if(model==null){
			this.initModel();
		}
		// The generator appends bind values to conditionList in placeholder order, and the list is
		// bound below.
		String sql =  this.getSqlScheme().createQuerySql(conditionMap, null, this.TABLENAME, conditionList, model.getClass());
		List<T> list = new ArrayList<T>();
		try {
			Logs.info(" query() sql : " + sql);
			Logs.info(" query() conditionList : " + conditionList);
			
			List<Map<String, Object>> resultList = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(sql, conditionList.toArray());
			for(Map<String,Object> result : resultList){
				
				T t = (T) model.getClass().newInstance();
				BeanUtil.copyMapToBean(result, t);
				Object o ;
				//结果中的 id 字段可能是小写 id,也可能是大写 ID
				if( result.get("id")==null ){
					o = result.get("ID") ;
				}else{
					o = result.get("id");
				}

				if(o!= null){
					t.setId((Serializable) o );//根据情况,设置 id 的值
				}
				
				list.add(t);
			}
			return list;
		} catch (DataAccessException e) {
			System.out.println(">>>>>>>>>>>ERROR!!  query(Map<String,Object> conditionMap) sql : " + sql);
			System.out.println(">>>>>>>>>>>ERROR!!  query(Map<String,Object> conditionMap) conditionList : " + conditionList);
			throw e;
		}
	}
	public List<Object> queryListString(Map<String,Object> conditionMap ) throws Exception { 
		setDefaultSearchCondition(conditionMap);
		List<Object> conditionList = new ArrayList<Object>();
		if(model==null){
			this.initModel();
		}
		String sql =  this.getSqlScheme().createQuerySql(conditionMap, null, this.TABLENAME, conditionList, model.getClass());
		List<Object> list = new ArrayList<Object>();
		try {
			
			List<Map<String, Object>> resultList = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(sql, conditionList.toArray());
			for(Map<String,Object> result : resultList){
				// Keeps only the first value of each row map. Spring's row maps preserve column
				// order, so this is the first selected column, e.g. SELECT ID, NAME yields the ID
				// values.
				Object idvalue =  result.values().toArray()[0] ;
				list.add(idvalue);
			}
			return list;
		} catch (DataAccessException e) {
			System.out.println(">>>>>>>>>>>ERROR!!  query(Map<String,Object> conditionMap) sql : " + sql);
			System.out.println(">>>>>>>>>>>ERROR!!  query(Map<String,Object> conditionMap) conditionList : " + conditionList);
			throw e;
		}
	}
	/**
	 * 返回不分页的对象数组
	 */
	protected List<T> query(String selectSql , Object ...condition ) throws Exception { 
		if(model==null){
			this.initModel();
		}
		List<T> list = new ArrayList<T>();
		try {
			Logs.info("query(selectSql,Object[] condition ) selectSql : " + selectSql);
			Logs.info("query(selectSql,Object[] condition ) condition : " + DataConvertUtil.objectsToArray(condition));
			
			// Unlike query(Map), the id is not set separately here, so it is filled only if
			// copyMapToBean maps it.
			List<Map<String, Object>> resultList = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(selectSql, condition);
			for(Map<String,Object> result : resultList){
				T t = (T) model.getClass().newInstance();
				BeanUtil.copyMapToBean(result, t);
				list.add(t);
			}
			return list;
		} catch (DataAccessException e) {
			Logs.error("query(String selectSql,Object[] condition) selectsql : " + selectSql );
			Logs.error("query(String selectSql,Object[] condition) condition : " + DataConvertUtil.objectsToArray(condition) );
			throw e;
		}
	}
	/**
	 * 返回不分页的对象数组
	 */
	protected List<T> query(String selectSql) throws Exception{
		// A null array runs the statement with no bound arguments.
		return this.query(selectSql,null);
	}
	
	protected List<Object> queryListString(String selectSql , Object ...condition ) throws Exception { 
		if(model==null){
			this.initModel();
		}
		List<Object> list = new ArrayList<Object>();
		try {
			Logs.info("query(selectSql,Object[] condition ) selectSql : " + selectSql);
			Logs.info("query(selectSql,Object[] condition ) condition : " + DataConvertUtil.objectsToArray(condition));
			
			List<Map<String, Object>> resultList = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(selectSql, condition);
			for(Map<String,Object> result : resultList){
				Object idvalue =  result.values().toArray()[0] ;
				list.add(idvalue);
			}
			return list;
		} catch (DataAccessException e) {
			Logs.error("query(String selectSql,Object[] condition) selectsql : " + selectSql );
			Logs.error("query(String selectSql,Object[] condition) condition : " + DataConvertUtil.objectsToArray(condition) );
			throw e;
		}
	}
	/**
	 * 返回不分页的对象数组
	 */
	protected List<Object> queryListString(String selectSql) throws Exception {
		return this.queryListString(selectSql,null);
	}
	
	
	protected T queryOne(String selectSql, Object[] condition) throws Exception {
		T p;
		List<T> list = this.query(selectSql, condition);
		// Applies the same zero, one or several row rule as getOneObject, but to hand-written SQL.
		if (list.size() == 1) {
			p = list.get(0);
		} else {
			if (list.size() > 1) {
				String conti = DataConvertUtil.objectsToArray(condition);
				Logs.error(">>>>>>>>>>>>> ERROR SQL : " + selectSql);
				Logs.error(">>>>>>>>>>>>> ERROR condition : " + conti);
				throw new Exception(">>>>>>>>>>>>>> ERROR : 查寻到多条记录!! ERROR SQL : " + selectSql +" ; 参数 : " + conti);
			}
			p = null;
		}
		return p;
	}
	
	
	protected T queryOne(String sql) throws Exception {
		T p;
		List<T> list = this.query(sql);
		if (list.size() == 1) {
			p = list.get(0);
		} else {
			if (list.size() > 1) {
				Logs.error(">>>>>>>>>>>>> ERROR SQL : " + sql);
				throw new Exception(">>>>>>>>>>>>>> ERROR : 查寻到多条记录!! ERROR SQL : " + sql);
			}
			p = null;
		}
		return p;
	}
	/**
	 * 查询分页对象,
	 * @param conditionMap 查询的 条件
	 * @param rowsPerPage 每页条目
	 * @param currentPage 当前条目
	 */
	@Override
	public RollPageBean<T> query(Map<String,Object> conditionMap,int rowsPerPage,String currentPage) throws Exception {
		return null;
	}
	@Override
	public RollPageBean<T> query(String selectSql ,  Object[] condition,int rowsPerPage,String currentPage) throws Exception {
		return null;
	}
	  
	@Override
	public RollPageBean<T> query(String selectSql ,  int rowsPerPage,String currentPage) throws Exception {
		return null;
	}
	/**
	 * 统计数量
	 */
	@Override
	public int queryCount(Map<String, Object> conditionMap) throws SQLException, NoSuchFieldException {
		List<Object> conditionList = new ArrayList<Object>();
		String sql = this.getSqlScheme().createQueryCountSql(conditionMap, this.TABLENAME, conditionList,model.getClass());
		Map<String, Object> result = SpringJdbcTemplateHelper.getJdbcTemplate().queryForMap(sql,conditionList.toArray());
		// Reads the key COUNT, so the generated count statement must name its column count.
		// Spring's case-insensitive row map accepts either letter case, and the cast expects the
		// driver to return a Long.
		long count = (Long) result.get("COUNT");
		return (int)count ;
	}
	

	public List<T> exeSelectSql(Map<String, Object> conditionMap) throws SecurityException, IllegalArgumentException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
		if(model==null){
			this.initModel();
		}
		List<T> resultlist = new ArrayList<T>();
		String sql = this.getSqlScheme().composeSelectSQL(conditionMap, TABLENAME, model);
		Logs.info(" sql : " + sql);
		// The caller must put the bind values under VALUES as a List in placeholder order.
		Object[] valuesArray = List.class.cast( conditionMap.get("VALUES") ).toArray();
		
		List<Map<String, Object>> result = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(sql, valuesArray);
		for(Map<String,Object> r : result){
			T t = (T) model.getClass().newInstance();
			BeanUtil.copyMapToBean(r, t);
			resultlist.add(t);
		}
		return resultlist;
	}


	/**
	 * 按实体对象 update, entity 为 null 时返回 0
	 */
	@Override
	public int update(T entity) throws Exception {
		if(entity!=null){
			// Flattens the entity into a map. createUpdateSql then decides which entries become
			// SET values and which become conditions.
			Map<String,Object> updateMap =BeanUtil.convertObjectToMap(entity);
			return this.update(updateMap);
		}
		return 0;
	}
	
	/**
	 * 混合条件update
	 */
	@Override
	public int update(Map<String,Object> paramMap) throws Exception {
		if(model==null){
			this.initModel();
		}
		List<Object> valueList = new ArrayList<Object>();
		String sql = this.getSqlScheme().createUpdateSql(model.getClass(), paramMap, valueList, this.TABLENAME);
		try {
			Logs.info("update sql = " , sql);
			Logs.info("update sql value = " , valueList);
			// Returns the number of affected rows reported by JDBC.
			return SpringJdbcTemplateHelper.getJdbcTemplate().update(sql,valueList.toArray());
		} catch (DataAccessException e) {
			Logs.error(">>>>>>>>>>>>>>ERROR!! update(Map<String,Object> paramMap) sql : " + sql);
			Logs.error(">>>>>>>>>>>>>>ERROR!! update(Map<String,Object> paramMap) paramMap : " + paramMap);
			throw e;
		}
	}

	@Override
	public int update(String sql, List<Object> valueList) {
		List<Object> vlist ;
		// A null list is treated as no parameters.
		if(valueList==null){
			vlist = new ArrayList<Object>();
		}else{
			vlist = valueList;
		}
		try {
			Logs.info("update(sql,valueList) sql = " , sql);
			Logs.info("update(sql,valueList) sql value = " , vlist);
			return SpringJdbcTemplateHelper.getJdbcTemplate().update(sql,vlist.toArray());
		} catch (DataAccessException e) {
			Logs.error(">>>>>>>>>>>>>>ERROR!! update(String sql,List<Object> valueList) sql : " + sql);
			Logs.error(">>>>>>>>>>>>>>ERROR!! update(String sql,List<Object> valueList) valueList : " + valueList);
			throw e;
		}
	}
	/**
	 * 混合条件
	 */
	public int update(String sql , Object[] params) throws Exception{
		return SpringJdbcTemplateHelper.getJdbcTemplate().update(sql, params);
	}
	
	/**
	 * 动态 delete 根据 map 参数中的键值对作为sql 中 where 约束条件
	 * @param conditionMap
	 * @return
	 */
	@Override
	public int delete(Map<String, Object> conditionMap) throws Exception {
		List<Object> conditionList  = new ArrayList<Object>();
		if(model==null){
			this.initModel();
		}
		String sql = this.getSqlScheme().createDeleteSql(TABLENAME, conditionMap, conditionList,model.getClass());
		Logs.info(" delete sql : " + sql);
		try {
			int i = SpringJdbcTemplateHelper.getJdbcTemplate().update(sql, conditionList.toArray());
			Logs.info(" 删除对象中...jdbcTemplate.update(...)模板的返回值 : " + i);
			return i; 
		} catch (DataAccessException e) {
			Logs.error(">>>>>>>>>>>>>>ERROR!!删除对象出错......delete(Map<String,Object> conditionMap) sql :" + sql);
			Logs.error(">>>>>>>>>>>>>>ERROR!!删除对象出错......delete(Map<String,Object> conditionMap) conditionMap :" + conditionMap);
			throw e;
		}
	}
	@Override
	public int delete(PK id) throws Exception {
		Map<String ,Object> conditionMap = new HashMap<String, Object>();
		// Builds a one-entry map {id=value}, so the generator writes the same WHERE form as for a
		// map-driven delete.
		conditionMap.put("id", id);
		return delete(conditionMap);
	}

	
	/*
	 * 设置查询的一些必须参数
	 */
	public void setDefaultSearchCondition(Map<String ,Object> conditionMap){
		// Only ORDERBYKEY is changed, in place, e.g. createTime becomes CREATETIME in the map that
		// query(Map) or queryListString(Map) received.
		if( conditionMap.containsKey("ORDERBYKEY") ){
			String str = (String) conditionMap.get("ORDERBYKEY");
			conditionMap.put("ORDERBYKEY", str.toUpperCase());
		}
	}
	
	/**
	 * 执行修改原生SQL语句
	 * @param conditionMap
	 * 		 其中 VALUES 为参数列表
	 * @return 执行sql语句后的结果
	 * @throws Exception
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public int exeUpdateSql(Map<String, Object> conditionMap) throws Exception {
		if(model==null){
			this.initModel();
		}
		try {
			String sql = this.getSqlScheme().composeUpdateSQL(conditionMap,TABLENAME,model);
			System.out.println(" update sql : " + sql);
			// The VALUES entry must hold a List of bind values in placeholder order, as in
			// exeSelectSql.
			Object[] valuesArray = List.class.cast( conditionMap.get("VALUES") ).toArray();
			return SpringJdbcTemplateHelper.getJdbcTemplate().update(sql, valuesArray);
		} catch (Exception e) {
			e.printStackTrace();
			throw e ;
		}
	}

	/**
	 * 自定义返回 id 的最大数字
	 * @return
	 * @throws Exception 
	 */
	public PK getMaxId() throws Exception{
		// Returns max(ID) plus one as an Integer, e.g. 41 gives 42 and an empty table (NULL max)
		// gives 1. A maximum that cannot be parsed as an integer gives an empty string. The
		// unchecked cast to PK happens at the caller.
		String sql = "SELECT max(ID) FROM " + TABLENAME;
		Integer maxId= 0 ;
		Object id = this.getOneSimpleObject(sql,null);
		try {
			maxId = id==null ? 0 : Integer.valueOf(id.toString());
			id = ( maxId+1 );
		} catch (Exception e) {
			id = "";
		}
		return (PK) id ;
	}

	/**
	 * id 自加值,根据传入的参数 长度,如果数字 长度不够 则在前面补 0
	 * @param minLength 返回值最小长度
	 * @return
	 * @throws Exception 
	 */
	public String getMaxId(int minLength) throws Exception{
		String tempId = this.getMaxId().toString();
		// Left-pads with zeros, e.g. next id 42 with minLength 5 gives 00042; longer values are
		// returned unchanged.
		if(tempId.length()<minLength){
			for(int i=tempId.length() ; i< minLength ; i++){
				tempId = "0" + tempId ;
			}
			return tempId ;
		}
		return tempId;
	}
	
	/**
	 * 分页查询,结果与总数写入 pageModel
	 * @param pageModel 页面对象
	 * @param conditionMap 查询的 条件
	 * @throws Exception
	 */
	public void queryForPage(PageModel pageModel, Map conditionMap) throws Exception {
		if(model==null){
			this.initModel();
		}
		int offset=0;
		// Pages are one-based: page 3 with 20 rows per page gives offset 40, and page 1 or lower
		// gives 0.
		if(pageModel.getCurrectPage()>1) {
			offset=(pageModel.getCurrectPage()-1)*pageModel.getRowPerPage();
		} else {
			offset=0;
		}
		// Counting happens before limit and offset are added, so the total covers every matching
		// row rather than one page.
		int count = this.getCount(conditionMap);
		
		pageModel.setCounts(count);
		
		// The limit and offset entries stay in the caller's map after this call.
		conditionMap.put("limit", pageModel.getRowPerPage());
		conditionMap.put("offset", offset);
		
		List<T> list=this.query(conditionMap);
		pageModel.setModelList(list);
	}
	
	
	/**
	 * 计算查询条件下的结果行数，返回int类型的行数。
	 */
	public int getCount(Map condMap) throws Exception {
		// Builds the count from a copy of the caller's conditions.
		Map<String ,Object > conditionMap = new HashMap<String ,Object>();
		conditionMap.putAll(condMap);
		int count=0;
		List<T> conditionList = new ArrayList<T>();
		String selectSql = this.getSqlScheme().createQuerySql(conditionMap, null, TABLENAME, conditionList, model.getClass());
		// Rewrites the generated select into a COUNT(*) over the same FROM clause and binds the
		// values the generator collected. A null result, which includes a swallowed query error,
		// counts as 0.
		String countsql = this.getCountSql(selectSql);
		Object o = this.getOneSimpleObject(countsql, conditionList.toArray());
		if (o!=null) {
			count = Integer.parseInt(o.toString());
		}
		return count;
	}
	
	/**
	 * 计算sql的结果行数，返回int类型的行数,查询不到时返回 -1。
	 */
	public int getCount(String sql , Object[] condition)  throws Exception{
		// Starts at -1, so a null lookup is returned as -1 instead of 0.
		int count=-1;
		String countsql = this.getCountSql(sql);
		Object o = this.getOneSimpleObject(countsql, condition);
		if (o!=null) {
			count = Integer.parseInt(o.toString());
		}
		return count;
	}
	
	private String getCountSql(String sql){
		String countsql = "SELECT COUNT(*) AS count  " ;
		// Keeps the text from the first case-insensitive FROM onward, e.g. select a,b from T where
		// x=? becomes SELECT COUNT(*) AS count  from T where x=?.
		if(StringUtils.containsIgnoreCase(sql,"FROM")){//包含FROM 子句,则构建 统计语句, 没包含,则不改变 sql语句内容
			int index = StringUtils.indexOfIgnoreCase(sql, "FROM");
			String subsql = StringUtils.substring(sql,index);
			countsql = countsql + subsql ;
			sql = countsql ;
		}else{
			// Without FROM, the error is logged and the SQL is returned unchanged.
			Logs.error(">>>>>>> ERROR!!! 查询子句不正确,没有FROM关键字,sql : " + sql);
		}
		return sql ;
	}


	public Boolean isExists(Serializable id) {
		Object[] obj = {id};
		int i = 0 ;
		// Here the key column is always id, whereas get(PK) follows a Column annotation on the id
		// field.
		String sql = "select count(1) from " + this.TABLENAME +" where id =?";
		i = SpringJdbcTemplateHelper.getJdbcTemplate().queryForObject( sql , obj , Integer.TYPE );
		return i>0? true : false;
	}
	

	/**
	 * 返回不分页的对象数组
	 */
	@Override
	public List<Map<String, Object>> queryToListMap(String selectSql){
		List<Map<String, Object>> list = null;
		try {
			// Runs the SQL without parameters; exceptions are printed and rethrown.
			list = SpringJdbcTemplateHelper.getJdbcTemplate().queryForList(selectSql);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return list ;
	}

	protected SqlSchermerCreate getSqlScheme(){
		// Every SQL-building method calls this afresh, so overriding it changes the generator they
		// all use.
		return SqlSchermerFactory.createSqlSchermer("dataSource");
	}
	
}
