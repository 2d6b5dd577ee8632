package com.renlelio.common.constants;

/**
 * 全局静态变量
 */
public class GlobalConstants {

}
