/*
 * Writes level-tagged messages to an SLF4J logger and prints padded banner lines to standard
 * output. The padding overloads default to width 100 and the pad string "*", and delegate to the
 * three-argument forms.
 */
package com.renlelio.common.utils;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StdoutUtil {

    private static Logger log = LoggerFactory.getLogger(StdoutUtil.class);

    public static void debug(String msg){
        log.debug("------" + msg);
    }

    public static void info(String msg){
        log.info("------" + msg);
    }

    public static void warn(String msg){
        log.warn("<<<<<< [WARN]:" + msg);
    }

    public static void error(String msg){
        log.error(">>>>>>[ERROR]:" + msg);
    }

    public static void stdoutLeftPad(String msg, int length, String padStr){
        // StringUtils.leftPad fills on the left until length is reached. A message that is already
        // that long is printed unchanged.
        System.out.println(StringUtils.leftPad(msg, length, padStr));
    }

    public static void stdoutLeftPad(String msg, int length){
        stdoutLeftPad(msg, length, "*");
    }

    public static void stdoutLeftPad(String msg){
        stdoutLeftPad(msg, 100, "*");
    }

    public static void stdoutRightPad(String msg, int length, String padStr){
        System.out.println(StringUtils.rightPad(msg, length, padStr));
    }

    public static void stdoutRightPad(String msg, int length){
        stdoutRightPad(msg, length, "*");
    }

    public static void stdoutRightPad(String msg){
        stdoutRightPad(msg, 100, "*");
    }

    public static void stdoutCenter(String msg, int length, String padStr){
        // center splits the padding between both sides: "ab" at width 6 with "*" prints "**ab**".
        System.out.println(StringUtils.center(msg, length, padStr));
    }

    public static void stdoutCenter(String msg, int length){
        stdoutCenter(msg, length, "*");
    }

    public static void stdoutCenter(String msg){
        stdoutCenter(msg, 100, "*");
    }

}
