/*
 * Holds IM settings as public static, non-final fields, so code can overwrite them at run time.
 * Server addresses and feature switches start out empty, zero or off.
 */
package com.renlelio.common.constants;

/**
 * IM应用参数配置
 *
 */
public class MsgConfiguration {

    /**
     * 消息转发服务器IP
     */
    public static String messageServerIP = "localhost";

    /**
     * 消息转发服务器Port
     */
    public static int messageServerPort = 0;



    /**
     * 消息转发服务器IP
     */
    public static String messageServerIP_TestWin = "";

    /**
     * 消息转发服务器Port
     */
    public static int messageServerPort_TestWin = 0;



    /**
     * 消息转发服务器IP
     */
    public static String messageServerIP_TestLinux = "";

    /**
     * 消息转发服务器Port
     */
    public static int messageServerPort_TestLinux = 0;


    /**
     * redis缓存服务
     */
    public static boolean enableRedis = false;

    /**
     * 记录在线用户列表
     */
    public static boolean onlineUserList = false;

    /**
     * 广播所有在线用户
     */
    public static boolean broadcastAllUser = false;

    /**
     * 载入测试数据，启动服务器加载数据库数据并缓存用户数据
     */
    public static boolean loadTestData = false;

    /**
     * 广播用户登录成功事件
     */
    public static boolean broadcast_user_login = false;

    /**
     * 广播用户注销登录成功事件
     */
    public static boolean broadcast_user_exit = false;

    /**
     * 预发送消息缓存
     */
    public static boolean cache_user_unSendMsg = false;

    /**
     * Ten minutes, that is 600 seconds.
     */
    public static long token_expire_minute = 10;

    public static int pingTimeout_milliseconds = 60000;

    /**
     * With a 5000 ms interval and a 60000 ms timeout, twelve intervals fit into one timeout.
     */
    public static int pingInterval_milliseconds = 5000;

    /**
     * 允许消息撤回的最长时长
     */
    public static int msgWithdrawMaxDuration = 3;
    
    /**
     * Off by default, like the other switches here.
     */
    public static boolean enableTaskService = false;
    
    public static long initialDelay = 3;
	
	/**
	 * 1*60 evaluates to 60.
	 */
	public static long period =  1*60;
}
