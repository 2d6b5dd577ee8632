/*
 * Holds build and version details in static fields and prints them, together with the current
 * MsgConfiguration values, as a startup banner. Each setter stores its value and also updates
 * state elsewhere. setBuildVersionNo and setBuildTime append to the CurrentVersion and
 * InnerVersion display strings. setCurrentVersionType may overwrite MsgConfiguration's server
 * address, so it must run before anything reads messageServerIP or messageServerPort. MsgObject
 * reads the version type to decide whether message text is base64-decoded.
 */
package com.renlelio.services.pushmsg.common.constants;

import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.common.enums.VersionType;
import com.renlelio.common.utils.StdoutUtil;

public class VersionInfo {
	private static String buildVersionNo = "";
	/**
	 * Display line for the version; setBuildVersionNo appends to it, so each call adds more text.
	 */
	public static String CurrentVersion = "* 当前版本: Beta ";
	/**
	 * Stays None until setCurrentVersionType is called, and None leaves message text undecoded in
	 * MsgObject.
	 */
	private static VersionType CurrentVersionType = VersionType.None;
	
	private static String buildTime = "";
	public static String InnerVersion = "* 内部构建版本: Beta ";

	/**
	 * Prints the banner between two centred 80-column headings, so values changed by
	 * setCurrentVersionType are shown only if it ran first.
	 */
	public static void printVersionInfo(){
		StdoutUtil.stdoutCenter(" MessageServer 配置信息 ", 80);
		System.out.println(CurrentVersion);
		System.out.println(InnerVersion);
		System.out.println("* 系统配置 CurrentVersionType: " + CurrentVersionType);
		System.out.println("* 系统配置 messageServerIP: " + MsgConfiguration.messageServerIP);
		System.out.println("* 系统配置 messageServerPort: " + MsgConfiguration.messageServerPort);
		System.out.println("* 系统配置 messageServerIP_TestWin: " + MsgConfiguration.messageServerIP_TestWin);
		System.out.println("* 系统配置 messageServerPort_TestWin: " + MsgConfiguration.messageServerPort_TestWin);
		System.out.println("* 系统配置 messageServerIP_TestLinux: " + MsgConfiguration.messageServerIP_TestLinux);
		System.out.println("* 系统配置 messageServerPort_TestLinux: " + MsgConfiguration.messageServerPort_TestLinux);
		System.out.println("* 系统配置 enableRedis: " + MsgConfiguration.enableRedis);
		System.out.println("* 系统配置 onlineUserList: " + MsgConfiguration.onlineUserList);
		System.out.println("* 系统配置 broadcastAllUser: " + MsgConfiguration.broadcastAllUser);
		System.out.println("* 系统配置 loadTestData: " + MsgConfiguration.loadTestData);
		System.out.println("* 系统配置 broadcast_user_login: " + MsgConfiguration.broadcast_user_login);
		System.out.println("* 系统配置 broadcast_user_exit: " + MsgConfiguration.broadcast_user_exit);
		System.out.println("* 系统配置 cache_user_unSendMsg: " + MsgConfiguration.cache_user_unSendMsg);
		System.out.println("* 系统配置 token_expire_minute(分钟): " + MsgConfiguration.token_expire_minute);
		System.out.println("* 系统配置 pingTimeout_milliseconds(毫秒): " + MsgConfiguration.pingTimeout_milliseconds);
		System.out.println("* 系统配置 pingInterval_milliseconds(毫秒): " + MsgConfiguration.pingInterval_milliseconds);
		System.out.println("* 系统配置 msgWithdrawMaxDuration(分钟): " + MsgConfiguration.msgWithdrawMaxDuration);
		System.out.println("* 系统配置 enableTaskService: " + MsgConfiguration.enableTaskService);
		System.out.println("* 系统配置 initialDelay: " + MsgConfiguration.initialDelay);
		System.out.println("* 系统配置 period: " + MsgConfiguration.period);
		StdoutUtil.stdoutCenter(" MessageServer 启动成功 ", 80);
	}

	public static String getBuildTime() {
		return buildTime;
	}

	public static void setBuildTime(String buildTime) {
		VersionInfo.buildTime = buildTime;
		// Appends instead of replacing: setBuildTime("X") gives "* 内部构建版本: Beta X", and a second
		// call with "Y" gives "* 内部构建版本: Beta XY".
		InnerVersion += buildTime;
	}

	public static VersionType getCurrentVersionType() {
		return CurrentVersionType;
	}

	public static void setCurrentVersionType(VersionType CurrentVersionType) {
		VersionInfo.CurrentVersionType = CurrentVersionType;
		// Only the two Debug types redirect the server address to the matching test values;
		// Release types and None keep whatever address is already configured.
		if(CurrentVersionType == VersionType.Debug_Linux){
			MsgConfiguration.messageServerIP = MsgConfiguration.messageServerIP_TestLinux;
			MsgConfiguration.messageServerPort = MsgConfiguration.messageServerPort_TestLinux;
		}else if(CurrentVersionType == VersionType.Debug_Win){
			MsgConfiguration.messageServerIP = MsgConfiguration.messageServerIP_TestWin;
			MsgConfiguration.messageServerPort = MsgConfiguration.messageServerPort_TestWin;
		}
	}

	public static String getBuildVersionNo() {
		return buildVersionNo;
	}

	public static void setBuildVersionNo(String buildVersionNo) {
		// Appends to the display string the same way setBuildTime does, so repeated calls
		// accumulate.
		CurrentVersion += buildVersionNo;
		VersionInfo.buildVersionNo = buildVersionNo;
	}
}
