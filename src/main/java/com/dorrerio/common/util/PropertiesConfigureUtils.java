/*
 * Loads cfg/sysconfigure.properties into a shared composite configuration once, when the class
 * initialises, and answers string lookups from it; Logs reads its log config file name through
 * here.
 */
package com.dorrerio.common.util;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class PropertiesConfigureUtils {

    private static final String PROPERTIESFILE = "cfg/sysconfigure.properties";


    private static CompositeConfiguration config = null; // 资源文件


    static {
        try {
            // config is assigned before the file is read, so a load failure leaves an empty
            // composite rather than null.
            config = new CompositeConfiguration();
            config.addConfiguration(new PropertiesConfiguration(PROPERTIESFILE));
        } catch (ConfigurationException e) {
            System.out
                    .println(">>>>>>>>>>>>>>>>ERROR!! ERRORIFNO IS 系统配置文件没有初始化,或找不到属性文件 !");
            System.out.println(">>>>>>>>>>>>>>>>异常信息 : " + e.getMessage());
        }

    }

    /**
     * 指定系统配置文件中 获取属性值
     *
     * @param propertyName
     * @return propertiesValue
     */
    public static String getSystemProperties(String propertyName) {
        // A key that is absent comes back as null, which the two-argument form replaces.
        return config == null ? null : config.getString(propertyName);
    }

    /**
     * 指定系统配置文件中 获取属性值 该方法有 默认值
     *
     * @param propertyName
     * @return
     */
    public static String getSystemProperties(String propertyName, String defaultValue) {
        // The default applies only when the lookup gives null, so a missing key with default 8080
        // returns 8080, while an empty value in the file is kept.
        String v = getSystemProperties(propertyName);
        if (v == null) {
            v = (defaultValue != null) ? defaultValue : null;
        }
        return v;
    }


    public static void main(String[] args) {

        System.out.println(" args : " + PropertiesConfigureUtils.getSystemProperties("picServiceUrl"));
        System.out.println(" args : " + PropertiesConfigureUtils.getSystemProperties("cfgPictureServerContextPath"));
    }
}
