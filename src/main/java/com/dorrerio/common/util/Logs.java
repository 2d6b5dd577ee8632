/*
 * Wraps a log4j logger behind static info, debug, warn and error methods that prefix each message
 * with the caller's stack frame. The static initializer runs once, when the class loads. It asks
 * PropertiesConfigureUtils for a logConfigFile name and looks for that file under the classes
 * directory. Otherwise it creates the file beside WEB-INF and uses log4j's basic console setup if
 * the file is empty, then configures log4j from the chosen path. Failures there are only printed
 * and leave the logger null, and every log call then does nothing.
 */
package com.dorrerio.common.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 日志工具类
 * <p/>
 * log4j.properties 在类加载的时候加载
 */
public class Logs {
    /**
     * 日志配置文件名properties
     */
    static String configFile = "log4j.properties";
    /**
     * Appended to the text found before the classes segment to rebuild the classes directory path.
     */
    static String classes = "classes/";
    /**
     * 日志输出级别,1为最低级别
     */
    private static final int info = 1;
    /**
     * These priorities are compared with level; debug ranks above info here.
     */
    private static final int debug = 2;
    private static final int warn = 3;
    private static final int error = 4;
    /**
     * 是否启用日志输出
     */
    private final static boolean enabled = true;
    private static final String msgSplit = ":";
    /**
     * When true, each message is prefixed with the calling frame found by getStackMsg.
     */
    private static boolean showLocSrc = true;
    /**
     * Each public method emits only when its priority is at least this value; with 1 all four
     * pass, and raising it to 2 would drop info but keep debug.
     */
    private static int level = info;
    private static final String thisClassName = Logs.class.getName();
    private static Logger logger = null;

    static {
        try {
            // Reading this property makes PropertiesConfigureUtils initialise first; a blank value
            // keeps log4j.properties.
            String fileName = PropertiesConfigureUtils.getSystemProperties("logConfigFile");
            if (fileName != null && !"".equals(fileName.trim())) {
                configFile = fileName;
            }
            String cfgFile = "";
            boolean isExistsLogFile = Boolean.FALSE;
            if (exitsFile(getResourcePath() + configFile)) {
                isExistsLogFile = Boolean.TRUE;
                cfgFile = getResourcePath() + configFile;
            } else {
                cfgFile = getProjectPath() + configFile;
                File f = new File(cfgFile);
                try {
                    // createNewFile leaves an existing file untouched; an empty file gets
                    // BasicConfigurator's console setup before PropertyConfigurator reads it.
                    f.createNewFile();
                    if (f.length() == 0) {
                        BasicConfigurator.configure();
                    }
                    isExistsLogFile = Boolean.TRUE;
                } catch (IOException e) {
                    System.out.println(">>>>>>ERROR! 创建log4j.properties文件失败,cfgFile=" + cfgFile);
                    e.printStackTrace();
                }
            }
            if (isExistsLogFile) {
                System.out.println("加载的系统核心功能配置文件 cfgFile : " + cfgFile);
                // The path is configured whether the file was found or just created.
                PropertyConfigurator.configure(cfgFile);
                logger = Logger.getLogger("");
            }
        } catch (Exception e) {
            // Swallowing every exception lets the class still load, with logger left null.
            System.out.println(">>>>>>error:Logs初始化失败! msg = " + e.getMessage() + " ,st = " + e.getStackTrace());
        }
    }

    public static void main(String[] args) {
        info("调试信息");
        System.out.println("getProjectPath ==" + getProjectPath());
        System.out.println("getResourcePath ==" + getResourcePath());
    }

    /**
     * 输出日志信息
     *
     * @param level   日志级别
     * @param message 日志信息
     * @param ste     堆栈数据
     */
    private static void log(int level, Object message, StackTraceElement[] ste) {
        // The frame and the message are joined by a colon, for example
        // com.x.Foo.bar(Foo.java:10):hello; a null frame shows up as the text null.
        if (ste != null) {
            message = getStackMsg(ste) + msgSplit + message;
        }

        // Each branch checks logger, so calls after a failed initialisation are dropped silently;
        // an unknown level goes to debug.
        switch (level) {
            case info:
                if (logger != null) {
                    logger.info(message);
                }
                break;
            case debug:
                if (logger != null) {
                    logger.debug(message);
                }
                break;
            case warn:
                if (logger != null) {
                    logger.warn(message);
                }
                break;
            case error:
                if (logger != null) {
                    logger.error(message);
                }
                break;
            default:
                if (logger != null) {
                    logger.debug(message);
                }
                break;
        }

    }

    private static String getStackMsg(StackTraceElement[] ste) {
        String s = null;
        if (ste != null) {
            boolean srcFlag = false;
            // Returns the first frame that follows the frames belonging to this class.
            // Returns null when no such frame exists.
            for (int i = 0; i < ste.length; i++) {
                StackTraceElement s1 = ste[i];
                // The trace begins with Thread's own getStackTrace frame, which is not this class,
                // so the flag keeps that frame from being returned.
                if (srcFlag && !thisClassName.equals(s1.getClassName())) {
                    return s1 == null ? "" : s1.toString();
                }

                if (thisClassName.equals(s1.getClassName())) {
                    srcFlag = true;
                }
            }
        }
        return s;
    }


    /**
     * 记录info信息
     *
     * @param message
     */
    public static void info(Object message) {
        // The trace is captured here, inside this class, so getStackMsg can skip past it to the
        // caller.
        if (info >= level) {
            if (showLocSrc) {
                log(info, message, Thread.currentThread().getStackTrace());
            } else {
                log(info, message, null);
            }
        }
    }

    /**
     * 记录info信息的扩展方法
     *
     * @param message
     */
    public static void info(Object message, Object value) {
        String s = null;
        String v = null;
        if (message != null) {
            s = message.toString();
        }
        if (value != null) {
            v = value.toString();
        }
        // String concatenation turns a null part into the text null, so info(null, 5) logs null5;
        // the debug, warn and error variants behave the same way.
        info(s + v);
    }

    /**
     * 记录debug信息
     *
     * @param message
     */
    public static void debug(Object message) {
        if (debug >= level) {
            if (showLocSrc) {
                log(debug, message, Thread.currentThread().getStackTrace());
            } else {
                log(debug, message, null);
            }
        }
    }

    /**
     * 记录debug信息的扩展方法
     *
     * @param message
     */
    public static void debug(Object message, Object value) {
        String s = null;
        String v = null;
        if (message != null) {
            s = message.toString();
        }
        if (value != null) {
            v = value.toString();
        }
        debug(s + v);
    }

    /**
     * 记录warn信息
     *
     * @param message
     */
    public static void warn(Object message) {
        if (warn >= level) {
            if (showLocSrc) {
                log(warn, message, Thread.currentThread().getStackTrace());
            } else {
                log(warn, message, null);
            }
        }
    }

    /**
     * 记录warn信息的扩展方法
     *
     * @param message
     */
    public static void warn(Object message, Object value) {
        String s = null;
        String v = null;
        if (message != null) {
            s = message.toString();
        }
        if (value != null) {
            v = value.toString();
        }
        warn(s + v);
    }

    /**
     * 记录error信息
     *
     * @param message
     */
    public static void error(Object message) {
        if (error >= level) {
            if (showLocSrc) {
                log(error, message, Thread.currentThread().getStackTrace());
            } else {
                log(error, message, null);
            }
        }
    }

    /**
     * 记录error信息的扩展方法
     *
     * @param message
     */
    public static void error(Object message, Object value) {
        String s = null;
        String v = null;
        if (message != null) {
            s = message.toString();
        }
        if (value != null) {
            v = value.toString();
        }
        error(s + v);
    }

    /**
     * 获取工程根路径（classes路径中 WEB-INF 之前的部分）
     *
     * @return 工程根路径
     */
    private static String getProjectPath() {
        String s2 = getResourcePath();
        // The text before the first WEB-INF is kept, so /opt/app/WEB-INF/classes/ gives /opt/app/;
        // without WEB-INF the whole resource path is returned.
        String[] list2 = StringUtils.splitByWholeSeparator(s2, "WEB-INF");
        return list2[0];
    }

    /**
     * 获取该项目classes的完整路径
     *
     * @return resourcePath classes所在的根目录
     */
    private static String getResourcePath() {
        // file:/opt/app/WEB-INF/classes/ loses its prefix and is cut at the first classes segment,
        // giving opt/app/WEB-INF/ before classes/ is appended.
        String s = StringUtils.removeStart(Logs.class.getResource("/").toString(), "file:/");
        String[] list = StringUtils.splitByWholeSeparator(s, "classes");
        String classPathtemp = list[0];
        String classPath = classPathtemp + classes;
        // Stripping file:/ also removed the leading slash of Unix paths, so it is restored here;
        // other systems get an empty prefix, which makes the config path relative to the working
        // directory.
        if (OSInfo.isLinux() || OSInfo.isMacOSX()) {
            classPath = "/" + classPath;
        } else if (OSInfo.isWindows()) {
            // Windows 下保持原路径
        } else {
            System.out.println(">>>>>>ERROR: 系统运行环境当前仅支持Linux和Windows,MacOSX");
            classPath = "";
        }
        return classPath;
    }

    /**
     * 判断配置文件是否存在
     *
     * @param configFileName 配置文件的绝对路径
     * @return boolean true -> 存在; fasle -> 不存在
     */
    public static boolean exitsFile(String configFileName) {
        // Checks only that the path exists, not that it is readable or is a regular file.
        File istream = new File(configFileName);
        return istream.exists();
    }

}
