/*
 * Creates a new SystemLog on every call, from a class name or a class.
 */
package com.renlelio.services.utils;

public class SystemLogFactory {
	
	public static SystemLog getSystemLog(String className){
		return new SystemLog(className);
	}
	
	
	public static SystemLog getSystemLog(Class<?> _class){
		return new SystemLog(_class);
	}
}
