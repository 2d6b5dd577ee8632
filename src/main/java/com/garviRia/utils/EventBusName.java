/*
 * Event name strings matched by subscribers; TeachFragment reloads its page on LoginOrExit. The
 * fields are mutable statics.
 */
package com.garviRia.utils;

public class EventBusName {
    public static String NewBeta =  "NewBeta";
    public static String LoginOrExit= "LoginOrExit";
    public static String RemindTalk= "RemindTalk";//有人@我
    public static String ApplyFriend= "ApplyFriend";//有人申请好友
    public static String mainName= "首页";
}
