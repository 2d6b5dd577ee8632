/*
 * Runtime switches and timing values for the message service, kept as public static fields that
 * are not final.
 */
package com.renlelio.services.commons;

/**
 * Any code can reassign these fields at runtime. With the defaults, a 60000 ms ping timeout spans
 * twelve 5000 ms ping intervals. The units of initialDelay and period are not stated here.
 */
public class MsgConfiguration {
	/** 是否广播在线用户--先发送在线用户列表给新的链接用户*/
	public static boolean onlineUserList = false;
	/** 是否要广播全部用户的通信*/
	public static boolean broadcastAllUser = false;
	/**是否加载加载测试数据*/
	public static boolean loadTestData = false;
	/**当用户登录，是否广播用户登录消息*/
	public static boolean broadcast_user_login = false;
	/**当用户退出，是否广播用户退出消息*/
	public static boolean broadcast_user_exit = false;
	/**是否缓存用户不能发送的消息*/
	public static boolean cache_user_unSendMsg = false;
	/**token的过期时间（分钟）*/
	public static long token_expire_minute = 10;
	/**客户端ping链接超时 (毫秒）*/
	public static int pingTimeout_milliseconds = 60000;
	/**每隔多少时间ping一次客户端（毫秒）*/
	public static int pingInterval_milliseconds = 5000;
	/**撤回消息的最大的时间(分钟)*/
	public static int msgWithdrawMaxDuration = 3;
	/**第一次执行定时任务的时间*/
	public static long initialDelay=3; //定时任务的延迟时间
	/**每隔多少时间执行一次定时任务*/
	public static long period=60;//定时任务的间隔时间
	
	
}
