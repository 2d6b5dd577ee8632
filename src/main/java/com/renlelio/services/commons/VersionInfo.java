/*
 * Holds the build version text, build time and version type as static state, and prints them with
 * the server settings as a startup banner. The setters change the banner text: setBuildVersionNo
 * appends to CurrentVersion and setBuildTime appends to InnerVersion. setCurrentVersionType may
 * also overwrite the server address and port in the imported MsgConfiguration. printVersionInfo
 * reads every value when it is called, so the setters must run before it for their values to
 * appear.
 */
package com.renlelio.services.commons;

import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.services.enums.VersionType;
import com.renlelio.services.utils.SystemLog;
import com.renlelio.services.utils.SystemLogFactory;

public class VersionInfo{

	/**
	 * Logger obtained from SystemLogFactory for this class.
	 */
	private static SystemLog log = SystemLogFactory.getSystemLog(VersionInfo.class);
	/** 构建版本号*/
	private static String buildVersionNo = "";
	/** 当前版本 */
	public static String CurrentVersion = "* 当前版本: Beta ";
	/** 当前版本的类型 默认是None */
	private static VersionType CurrentVersionType = VersionType.None;
	/** 构建版本时间*/
	private static String buildTime = "";
	/** 内部构建版本 */
	public static String InnerVersion = "* 内部构建版本: Beta ";
	
	
	/***
	 * 打印版本
	 */
	public static void printVersionInfo(){
		//打印系统参数
		System.out.println("*************************************************************************");
		// Prints "* 当前版本: Beta " followed by whatever setBuildVersionNo has appended so far.
		System.out.println(CurrentVersion);
		System.out.println(InnerVersion);
		System.out.println("* 系统配置 CurrentVersionType: "+CurrentVersionType);
		// This IP and the port below reflect any change made earlier by setCurrentVersionType.
		System.out.println("* 系统配置 messageServerIP: "+MsgConfiguration.messageServerIP);
		System.out.println("* 系统配置 messageServerPort: "+MsgConfiguration.messageServerPort);
		System.out.println("* 系统配置 onlineUserList: "+MsgConfiguration.onlineUserList);
		System.out.println("* 系统配置 broadcastAllUser: "+MsgConfiguration.broadcastAllUser);
		System.out.println("* 系统配置 loadTestData: "+MsgConfiguration.loadTestData);
		System.out.println("* 系统配置 broadcast_user_login: "+MsgConfiguration.broadcast_user_login);
		System.out.println("* 系统配置 broadcast_user_exit: "+MsgConfiguration.broadcast_user_exit);
		System.out.println("* 系统配置 cache_user_unSendMsg: "+MsgConfiguration.cache_user_unSendMsg);
		System.out.println("* 系统配置 token_expire_minute(分钟): "+MsgConfiguration.token_expire_minute);
		System.out.println("* 系统配置 pingTimeout_milliseconds(毫秒): "+MsgConfiguration.pingTimeout_milliseconds);
		System.out.println("* 系统配置 pingInterval_milliseconds(毫秒): "+MsgConfiguration.pingInterval_milliseconds);
		System.out.println("* 系统配置 msgWithdrawMaxDuration(分钟): "+MsgConfiguration.msgWithdrawMaxDuration);
		System.out.println("* 系统配置 initialDelay: "+MsgConfiguration.initialDelay);
		System.out.println("* 系统配置 period: "+MsgConfiguration.period);
		// Printed last, after all settings, as the success line of the banner.
		System.out.println("*************************** MessageServer 启动成功 **********************");
		
	}
	
	
	/**
	 * Returns only the raw build-time string, not the InnerVersion text it was appended to.
	 */
	public static String getBuildTime() {
		return buildTime;
	}


	/***
	 * 设定构建版本的时间
	 * @param buildTime
	 */
	public static void setBuildTime(String buildTime) {
		VersionInfo.buildTime = buildTime;
		// Each call appends again, so calling this twice adds the build time twice to
		// InnerVersion. The field above, by contrast, keeps only the latest value.
		InnerVersion += buildTime;
	}

	public static VersionType getCurrentVersionType() {
		return CurrentVersionType;
	}
	/***
	 * 设置当前版本的类型
	 * @param currentVersionType
	 */
	public static void setCurrentVersionType(VersionType currentVersionType) {
		// Only Debug_Linux and Debug_Win change the server IP and port. Any other type leaves
		// MsgConfiguration exactly as it was.
		CurrentVersionType = currentVersionType;
		//根据版本的类型，设定对应的IP地址
		if(currentVersionType==VersionType.Debug_Linux){
			// Both debug types set port 9092 and differ only in the address.
			MsgConfiguration.messageServerIP="192.168.1.115";
			MsgConfiguration.messageServerPort=9092;
			

		}else if (currentVersionType==VersionType.Debug_Win) {
			MsgConfiguration.messageServerIP="192.168.1.10";
			MsgConfiguration.messageServerPort=9092;
			
		}
		
	}

	
	public static String getBuildVersionNo() {
		return buildVersionNo;
	}


	public static void setBuildVersionNo(String buildVersionNo) {
		// Appends to the banner text rather than replacing it. Repeated calls stack every number
		// passed in, while getBuildVersionNo returns only the last one.
		CurrentVersion += buildVersionNo;
		VersionInfo.buildVersionNo = buildVersionNo;
	}
	
	
	
	
}
