package com.dorrerio.common.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * @ClassName 注解的获取
 * 
 */
public class AnnotationUtil {

	/**
	 * 
	 * @param objClass
	 *            必须是表映射model
	 * @param methodName
	 *            方法名，如getEmpno
	 * @return 注解对象Column
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 */
	public static Column getColumnAnnotionsFromClass(Class objClass,
			String methodName) throws SecurityException, NoSuchMethodException {
		Column anClass = null;
		Method m = objClass.getMethod(methodName, null);
		anClass = m.getAnnotation(Column.class);
		return anClass;
	}

	/**
	 * 根据 传入的注解标签类 获得对应的注解
	 * 
	 * @param f
	 * @param cla
	 * @return
	 */
	public static Annotation getAnnotionsFromFiled(Field f, Class cla) {

		return f.getAnnotation(cla);
	}

	/**
	 * 从字段中获得 column注解
	 * 
	 * @param f
	 * @return
	 */
	public static Column getColumnAnnotionsFromFiled(Field f) {
		Column anClass;
		anClass = f.getAnnotation(Column.class);
		return anClass;
	}

	/**
	 * 
	 * @param clazz
	 *            必须是表映射model
	 * @param fieldName
	 *            如empno
	 * @return Column 注解对象
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 */
	public static Column getColumnAnnotionsFormFiled(Class clazz,
			String fieldName) throws SecurityException, NoSuchFieldException {
		Column clo = null;
		Field field = FieldUtil.getFiled(clazz, fieldName);
		clo = getColumnAnnotionsFromFiled(field);
		return clo;
	}

	/**
	 * 判断是否 是transient字段
	 * 
	 * @param clazz
	 *            model类
	 * @param fieldName
	 *            需要判断的字段名
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 */
	public static boolean isTransientField(Class clazz, String fieldName)
			throws SecurityException, NoSuchFieldException {
		Field field = FieldUtil.getFiled(clazz, fieldName);
		Transient t = field.getAnnotation(Transient.class);
		return t != null;
	}

	/**
	 * 根据字段 判断是否transient注解
	 * 
	 * @param f
	 * @return boolean
	 */
	public static boolean hasTransientField(Field f) {
		Annotation annotation = getAnnotionsFromFiled(f, Transient.class);
		return annotation != null && annotation instanceof Transient;
	}

	/**
	 * 获取model 表名
	 * 
	 * @param clazz
	 * @return
	 */
	public static String getTableNameFromClass(Class clazz) {
		Table tableClass = (Table) clazz.getAnnotation(Table.class);
		return tableClass != null ? tableClass.name() : null;
	}

	/**
	 * 获取model 字段名的注解值 如 字段名1,字段名1注解名
	 * 
	 * @param model
	 * @return
	 */
	public static Map getModelAllLocalFieldAnnotation(Object model) {
		Map map = new HashMap();
		Class o = model.getClass();
		// 获取该类的变量集合
		Field[] ff = o.getDeclaredFields();
		for (int i = 0; i < ff.length; i++) {
			Field f = ff[i];
			Column col = f.getAnnotation(Column.class);
			if (col != null) {
				map.put((f.getName()).toUpperCase(), (col.name()).trim());
			}
		}
		return map;

	}

	/**
	 * 获取model 字段名的注解值 如 字段名/字段属性名,表字段名
	 * 
	 * @param model
	 * @param b
	 *            是否同时获取本类声明的字段
	 * @return map key 是大写的字段名 value 是@Column 注解中的表字段名
	 */
	public static Map<String, Object> getModelAllFieldAnnotation(Object model,
			boolean b) {
		Map<String, Object> map = new HashMap<>();
		Class<? extends Object> o = model.getClass();
		Field[] fs = o.getFields();
		// 先获取public 的属性字段
		for (Field field : fs) {
			Column col = field.getAnnotation(Column.class);
			if (col != null) {
				map.put((field.getName()).toUpperCase(), (col.name()).trim());
			}
		}
		if(b){
			// 获取本类的一些字段
			Field[] ff = o.getDeclaredFields();
			for (int i = 0; i < ff.length; i++) {
				Field f = ff[i];
				Column col = f.getAnnotation(Column.class);
				if (col != null) {
					map.put((f.getName()).toUpperCase(),
							(col.name()).trim());
				}
			}
			return map;
		}
	
		return map;

	}

	public static Map getModelAllFieldAnnotation(Object model) {
		return getModelAllFieldAnnotation(model, true);
	}

}
