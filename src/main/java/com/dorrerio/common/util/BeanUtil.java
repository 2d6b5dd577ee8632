/*
 * Reflection helpers that move values between maps and beans. copyMapToBean visits public and then
 * declared fields and looks each one up under its upper-cased @Column name or upper-cased field
 * name. It sets exact type matches directly and passes other values to setValueToFileld for
 * conversion. convertObjectToMap goes the other way, keyed by plain field names, and getFieldValue
 * reads a single field by name.
 */
package com.dorrerio.common.util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName 从map 赋值 到bean 而bean 可能是继承的
 * 
 */
public class BeanUtil {

	/**
	 * 获取对象中字段值
	 * 
	 * @param clas
	 * @param object
	 * @param filedName
	 * @return
	 */
	public static Object getFieldValue(Class clas, Object object,
			String filedName) {
		// Public fields, including inherited ones, are tried first, then a declared field forced
		// accessible; a missing field or failed read leaves the result null.
		Object labelValue = null;
		try {
			Field field = clas.getField(filedName);
			try {
				labelValue = field.get(object);
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e2) {
			e2.printStackTrace();
		} catch (NoSuchFieldException e) {
			try {
				Field field = clas.getDeclaredField(filedName);
				field.setAccessible(true);// 强制
				labelValue = field.get(object);
			} catch (Exception e1) {
				labelValue = null;
			}
		}
		return labelValue;
	}

	/**
	 * 作废 本方法需要注意顺序
	 * 
	 * @param sourseM
	 * @param bean
	 * @throws SecurityException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	@Deprecated
	public static void copyMapToBeanSupportAnnotation(
			Map<String, Object> sourseM, Object bean) throws SecurityException,
			NoSuchMethodException, InvocationTargetException,
			IllegalArgumentException, IllegalAccessException {
		// 获取public 字段
		Field[] fs = bean.getClass().getFields();
		System.out.println(fs);
		for (Field f : fs) {
			if (sourseM.get(f.getName().toUpperCase()) != null) {
				f.set(bean, sourseM.get(f.getName().toUpperCase()));
			}
		}
		// 反射 pirave+protected 的
		Field[] dfs = bean.getClass().getDeclaredFields();
		// Declared fields go through setters named set plus the capitalized field name, so empNo
		// uses setEmpNo. A value of a different type needs a setter taking String and is passed as
		// toString(); without such a setter the NoSuchMethodException is rethrown.
		for (Field f : dfs) {
			if (sourseM.get(f.getName().toUpperCase()) != null) {
				Object obj = sourseM.get(f.getName().toUpperCase());
				Class fType = f.getType();
				String mName = "set"
						+ f.getName().substring(0, 1).toUpperCase()
						+ f.getName().substring(1);

				if (fType.equals(obj.getClass())) {
					Method m = bean.getClass().getMethod(mName, fType);
					m.invoke(bean, fType.cast(obj));
				} else {
					try {
						Method m = bean.getClass().getMethod(mName,
								String.class);
						m.invoke(bean, obj.toString());
					} catch (NoSuchMethodException e) {
						System.out.println(" NoSuchMethodException " + mName);
						throw e;
					}
				}
			}
		}
	}

	/**
	 * 
	 * @name copyMapToBean
	 * @dese 把map中的key\value 的值 反射赋值到 bean上（属性价赋值到本属性上）
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public static void copyMapToBean(Map<String, Object> sourceM, Object bean)
			throws SecurityException, NoSuchMethodException,
			InvocationTargetException, IllegalArgumentException,
			IllegalAccessException {
		// 获取model 相关的注解字典
		Map fieldColumnMap = AnnotationUtil.getModelAllFieldAnnotation(bean);
		// 获取本类的一些字段 利用java的反射机制
		Field[] fs = bean.getClass().getFields();
		for (Field f : fs) {
			// Example: a field empNo annotated @Column(name = "emp_no") is read from key EMP_NO,
			// and an unannotated field name from key NAME; null or absent values leave the field
			// as it was.
			String fieldOrColumn = getFieldOrColumn(fieldColumnMap, bean, f);

			if (sourceM.get(fieldOrColumn) != null) {
				Object obj = sourceM.get(fieldOrColumn);
				Class<?> fType = f.getType();
				// A primitive field never equals the boxed value's class, so int, long and similar
				// fields always go through setValueToFileld.
				if (fType.equals(obj.getClass())) {
					f.set(bean, fType.cast(sourceM.get(fieldOrColumn)));
				} else {
					Object value = sourceM.get(fieldOrColumn);
					setValueToFileld(value, f, bean);
				}
			}
		}
		// 反射 pirave+protected 的
		Field[] dfs = bean.getClass().getDeclaredFields();
		// Public fields declared in the class itself appear in both arrays and are set twice with
		// the same value.
		for (Field f : dfs) {
			String fieldOrColumn = getFieldOrColumn(fieldColumnMap, bean, f);

			if (sourceM.get(fieldOrColumn) != null) {
				Object obj = sourceM.get(fieldOrColumn);
				Class<?> fType = f.getType();
				Class objType = obj.getClass();
				if (fType.equals(objType)) {
					f.setAccessible(true);
					f.set(bean, fType.cast(obj));
				} else {
					// Made accessible first because setValueToFileld writes with field.set on what
					// may be a private field.
					f.setAccessible(true);
					Object value = sourceM.get(fieldOrColumn);
					setValueToFileld(value, f, bean);
				}
			}
		}
	}

	/**
	 * 将对象 bean 本身全部字段存入map中 可以用来处理修改或则插入
	 * 
	 * @param bean
	 * @return map
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> convertObjectToMap(Object bean)
			throws IllegalArgumentException, IllegalAccessException {
		Map<String, Object> map = new HashMap<>();
		// 获取本类的一些字段
		Field[] fs = bean.getClass().getFields();
		// 反射 pirave+protected 的
		Field[] dfs = bean.getClass().getDeclaredFields();
		Object[] fsa = FieldUtil.filterAttributeField(fs, dfs);

		for (Object f : fsa) {
			Field tempf = (Field) f;
			tempf.setAccessible(true);
			Object obj = tempf.get(bean);
			// Null fields are stored as null entries, so each field from
			// FieldUtil.filterAttributeField gets a key, named exactly as the field without
			// upper-casing.
			if (obj != null) {
				map.put(tempf.getName(), obj);
			} else {
				map.put(tempf.getName(), null);
			}
		}
		return map;
	}

	private static String getFieldOrColumn(Map fieldColumnMap, Object bean,
			Field f) {
		String fieldOrColumn;
		// The annotated column name is upper-cased too, so source map keys must be upper-case
		// either way.
		if (fieldColumnMap.containsKey(f.getName().toUpperCase())) { // 说明注解存在
			fieldOrColumn = ((String) fieldColumnMap.get(f.getName()
					.toUpperCase())).toUpperCase(); // 优先使用数据库的注解字段
		} else {
			// 没有注解就使用原始字段名大写
			fieldOrColumn = f.getName().toUpperCase();
		}
		return fieldOrColumn;
	}

	/**
	 * 将数据 转化为指定的类型
	 * 
	 * @param value
	 *            源对象
	 * @param field
	 *            目标field
	 * @param bean
	 *            目标对象
	 * @return void
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */

	private static void setValueToFileld(Object value, Field field, Object bean)
			throws IllegalArgumentException, IllegalAccessException {
		Class<?> fieldClass = field.getType();

		Class valueClass = value.getClass();

		// Passes when the field type is the value's class or a supertype of it, e.g. a Number
		// field accepts an Integer.
		if (fieldClass.isAssignableFrom(valueClass)) { // 父子关系
			field.set(bean, value);
		} else {
			// The checks below are not exclusive: several may apply and the last set wins, and a
			// value matching none leaves the field unchanged.
			if (valueClass.equals(java.sql.Date.class) // 只用智能取出日期
					&& fieldClass.equals(String.class)) {
				String date = DateFormatUtil.getStrFromDate(java.util.Date.class.cast(value), false);
				field.set(bean, date);
			}
			//日期只用智能取出日期时间
			if (valueClass.equals(java.sql.Timestamp.class)
					&& fieldClass.equals(String.class)) {
				String date = DateFormatUtil
						.getStrFromDate(java.util.Date.class.cast(value));
				field.set(bean, date);
			}
			// 处理布尔转String
			if (valueClass.equals(Boolean.class)
					&& fieldClass.equals(String.class)) {
				if (Boolean.class.cast(value)) {
					field.set(bean, "true");
				} else {
					field.set(bean, "false");
				}
			}
			// 数字其它兼容类型转换
			if (valueClass.equals(BigDecimal.class)
					|| valueClass.equals(Number.class)
					|| valueClass.equals(Double.class)
					|| valueClass.equals(Float.class)
					|| valueClass.equals(Integer.class)
					|| valueClass.equals(Long.class)) {
				Number targetValue = ((Number) value);
				// Double
				if (fieldClass.equals(Double.class) || fieldClass.equals(double.class)) {
					field.set(bean, targetValue.doubleValue());
				}
				// Float
				if (fieldClass.equals(Float.class) || fieldClass.equals(float.class)) {
					field.set(bean, targetValue.floatValue());
				}
				// Long
				if (fieldClass.equals(Long.class) || fieldClass.equals(long.class)) {
					field.set(bean, targetValue.longValue());
				}
				// Integer
				if (fieldClass.equals(Integer.class) || fieldClass.equals(int.class)) {
					field.set(bean, targetValue.intValue());
				}
				// String 类型数据库有可能是number 类型的
				if (fieldClass.equals(String.class)) {
					field.set(bean, String.valueOf(targetValue));
				}

			}
			// 转 DOUBLE
			if (fieldClass.equals(Double.class)) {
				// Also runs after the numeric block, so a BigDecimal bound for a Double field is
				// set twice; text that does not parse as a number throws NumberFormatException.
				String douTemp = String.valueOf(value);

				field.set(bean, new Double(douTemp));
			}
			// 转Boolean
			if (fieldClass.equals(Boolean.class) || fieldClass.equals(boolean.class)) {
				// Trimmed "1" or "true" gives true and "0" or "false" gives false; any other text,
				// such as "TRUE" or "yes", leaves the field unchanged.
				String booleanTemp = String.valueOf(value);
				if (booleanTemp.trim().equals("1")
						|| booleanTemp.trim().equals("true")) {
					field.set(bean, true);
				}
				if (booleanTemp.trim().equals("0")
						|| booleanTemp.trim().equals("false")) {
					field.set(bean, false);
				}
			}
		}
	}

	public static void main(String[] args) throws SecurityException,
			IllegalArgumentException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		// Prints true then false: a Serializable type accepts a String but not the reverse, the
		// direction that setValueToFileld relies on.
		Class<String> class1 = String.class;
		Class<Serializable> class2 = Serializable.class;
		System.out.println(class2.isAssignableFrom(class1));
		System.out.println(class1.isAssignableFrom(class2));
	}
}
