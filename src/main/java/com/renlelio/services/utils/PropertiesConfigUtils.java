/*
 * Loads cfg/sysconfigure.properties from the classpath once, when the class initializes, and
 * serves lookups from the shared props. If loading fails, props stays null, and each lookup prints
 * an error and then returns null or the given default.
 */
package com.renlelio.services.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class PropertiesConfigUtils {

	private static final String config = "cfg/sysconfigure.properties";
	private static Properties props;

	static {
		props = null;
		try {
			props = getProperties(config);
		} catch (IOException e) {
			System.err.println(">>>>>>>>>>>>>>>>ERROR!! 系统配置文件cfg/sysconfigure.properties没有初始化,或找不到属性文件 !");
			System.err.println(">>>>>>>>>>>>>>>>异常信息 : " + e.getMessage());
		}
	}

	private static Properties getProperties(String config) throws IOException {
		Resource addressConfig = new ClassPathResource(config);
		Properties prop = new Properties();
		// try-with-resources closes the stream even when load throws, and that IOException then
		// reaches the static block's catch.
		try (InputStream in = addressConfig.getInputStream()) {
			prop.load(in);
		}
		return prop;
	}

	/**
	 * 获取系统配置信息
	 * 
	 * @param propertyName
	 *            属性名称
	 * @return
	 */
	public static String getSystemProperties(String propertyName) {
		if (props == null) {
			System.err.println(">>>>>>>>>>>>>>>>ERROR!! 系统配置文件cfg/sysconfigure.properties没有初始化,或找不到属性文件 !");
			return null;
		}
		return props.getProperty(propertyName);
	}

	/**
	 * 获取系统配置信息,获取不到返回默认值
	 * 
	 * @param propertyName
	 *            属性名称
	 * @param defaultValue
	 *            默认值
	 * @return
	 */
	public static String getSystemProperties(String propertyName, String defaultValue) {
		if (props == null) {
			System.err.println(">>>>>>>>>>>>>>>>ERROR!! 系统配置文件cfg/sysconfigure.properties没有初始化,或找不到属性文件 !");
			return defaultValue;
		}
		// The default also covers a key that is absent from a loaded file, so callers get the same
		// fallback in both cases.
		return props.getProperty(propertyName, defaultValue);
	}

}
