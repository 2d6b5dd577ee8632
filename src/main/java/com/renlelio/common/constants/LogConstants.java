/*
 * Prefixes for log lines by level. INFO and DEBUG build on PRE_LINE, so PRE_INFO is
 * "------[INFO]:".
 */
package com.renlelio.common.constants;

public class LogConstants {

    /**
     * Changing this also changes the INFO and DEBUG prefixes.
     */
    public static final String PRE_LINE = "------";

    //信息
    public static final String PRE_INFO = PRE_LINE + "[INFO]:";

    //警告
    public static final String PRE_WARN = "<<<<<< [WARN]:";

    //异常
    public static final String PRE_ERR = ">>>>>>[ERROR]:";

    //测试临时
    public static final String PRE_DEBUG = PRE_LINE + "[DEBUG]:";

    //特殊
    public static final String PRE_SPECIAL = "---->>>>[SPECIAL]:";
}
