/*
 * Builds log-line prefixes as strings without printing them. The single-argument forms concatenate
 * a marker with msg, and for debug and info that marker carries no level tag. The varargs forms
 * pass marker plus msg through String.format, so any % in msg acts as a format specifier. A
 * one-argument call such as error("") binds to the non-varargs form.
 */
package com.renlelio.common.utils;

public class MsgFormat {
    public static String debug(String msg){
        return "------" + msg;
    }
    public static String info(String msg){
        return "------" + msg;
    }
    public static String warn(String msg){
        return "<<<<<< [WARN]:" + msg;
    }
    public static String error(String msg){
        return ">>>>>>[ERROR]:" + msg;
    }
    public static String debug(String msg, Object... args){
        return String.format("------[DEBUG]:" + msg, args);
    }
    public static String info(String msg, Object... args){
        return String.format("------[INFO]:" + msg, args);
    }
    public static String warn(String msg, Object... args){
        return String.format("<<<<<< [WARN]:" + msg, args);
    }
    public static String error(String msg, Object... args){
        return String.format(">>>>>>[ERROR]:" + msg, args);
    }
}
