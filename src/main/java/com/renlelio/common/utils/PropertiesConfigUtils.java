/*
 * Loads cfg/sysconfigure.properties from the classpath once, when the class is initialised, and
 * serves every lookup from that shared Properties. A failed load leaves props null, and both
 * getters then print an error and return null.
 */
package com.renlelio.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 *	@className PropertiesConfigUtils
 *	@classesDesc	系统配置文件cfg/sysconfigure.properties所有的配置项都可以用该类获取
 */
public class PropertiesConfigUtils {

	private final static String config = "cfg/sysconfigure.properties";
	private static Properties props = null;

	static{
		// An IOException here is reported to stderr and not rethrown, so class initialisation
		// still succeeds.
		try {
			props = getProperties(config);
		} catch (IOException e) {
			System.err.println(">>>>>>>>>>>>>>>>ERROR!!" + " 系统配置文件"+config+"没有初始化,或找不到属性文件 !");
			System.err.println(">>>>>>>>>>>>>>>>异常信息 : "+ e.getMessage());
		}
	}

	private static Properties getProperties(String config) throws IOException {
		Resource addressConfig =
				new ClassPathResource(config);
		Properties prop = new Properties();
		try (InputStream in = addressConfig.getInputStream()) {
			prop.load(in);
		}
		return prop;
	}

	public static String getSystemProperties(String propertyName){
		String s;
		if (props == null) {
			System.err.println(">>>>>>>>>>>>>>>>ERROR!!" + " 系统配置文件"+config+"没有初始化,或找不到属性文件 !");
			s = null;
		}
		else {
			s = props.getProperty(propertyName);
		}
		return s;
	}

	public static String getSystemProperties(String propertyName, String defaultValue){
		String s;
		if (props == null) {
			System.err.println(">>>>>>>>>>>>>>>>ERROR!!" + " 系统配置文件"+config+"没有初始化,或找不到属性文件 !");
			s = null;
		}
		else {
			// The default applies only when the file loaded and the key is missing. If the file
			// did not load, null is returned, not defaultValue.
			s = props.getProperty(propertyName,defaultValue);
		}
		return s;
	}
}
