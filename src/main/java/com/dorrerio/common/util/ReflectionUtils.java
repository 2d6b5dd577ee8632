/*
 * Reads the first type argument that a class gives to its generic superclass.
 */
package com.dorrerio.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射工具
 */
public class ReflectionUtils {

	/**
	 * 父类声明的第一个泛型参数的类型, 如 UserDao extends AbstractMybatisDao&lt;User, String&gt; 得到 User;
	 * 没有泛型参数时返回 Object.class
	 */
	@SuppressWarnings("rawtypes")
	public static Class getSuperClassGenricType(Class clazz) {
		Type genType = clazz.getGenericSuperclass();
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		}
		Type param = ((ParameterizedType) genType).getActualTypeArguments()[0];
		// A type argument that is itself parameterized or a type variable, such as List<String> or
		// T, is not a Class, so Object.class is returned.
		return param instanceof Class ? (Class) param : Object.class;
	}
}
