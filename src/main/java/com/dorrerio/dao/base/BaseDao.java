/*
 * Declares the data-access contract for entity T keyed by PK: map-driven and SQL-driven lookups,
 * paged queries that return RollPageBean, and entity- or condition-based saves, updates and
 * deletes.
 */
package com.dorrerio.dao.base;

import com.dorrerio.model.base.RollPageBean;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface BaseDao<T,PK extends Serializable>{
	
	public int queryCount(Map<String ,Object> conditionList) throws SQLException, NoSuchFieldException;
	public int queryForInt(String querySql , Object[] args );
	public long queryForLong(String querySql , Object[] args );
	
	public List<T> query(Map<String ,Object> conditionMap) throws Exception;
	public List<T> getAll();
	public T get(Map<String,Object> conditionMap) throws Exception ;
	public T getOneObject(Map<String, Object> conditionMap) throws Exception ;
	
	/**
	 * The paged variants take rows per page as an int and the current page as a String.
	 */
	public RollPageBean<T> query(Map<String ,Object> conditionMap , int rowsPerPage , String currentPage ) throws Exception;
	public RollPageBean<T> query(String selectSql ,  int rowsPerPage,String currentPage) throws Exception;
	public RollPageBean<T> query(String selectSql ,Object[] condition, int rowsPerPage ,String currentPage) throws Exception;

	public T get(PK id) throws Exception;
	/**
	 * Declared with an array parameter; AbstractMybatisDao implements it with varargs, which has
	 * the same signature.
	 */
	public Object getOneSimpleObject(String querySql , Object[] args) throws Exception;
	public List<Map<String, Object>> queryToListMap(String selectSql);
	
	public int update(T entity) throws Exception;
	public int update(Map<String,Object> paramMap) throws Exception;
	/**
	 * The list holds the bind values for the placeholders in sql, in order.
	 */
	public int update(String sql , List<Object> valueList );
	
	public T save(T entity) throws Exception;
	
	public int delete(PK id) throws Exception;
	public int delete(Map<String,Object> conditionMap) throws Exception;
	
}
