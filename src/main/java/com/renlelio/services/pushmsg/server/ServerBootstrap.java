/*
 * Entry point that loads settings and dispatches a command-line action. The static block runs
 * once, when the class loads and before main, setting Netty system properties and copying settings
 * into MsgConfiguration's static fields. main then treats a missing argument as "start". start
 * needs init to have created the single shared MessageLauncherNamespace, calls lanuch on it, and
 * on success marks the launcher active and prints version info. stop forwards to the launcher only
 * after such a launch. All state is static, so repeated start and stop calls in one JVM act on the
 * same launcher.
 */
package com.renlelio.services.pushmsg.server;

import com.dorrerio.common.util.PropertiesConfigureUtils;
import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.services.initsys.ServiceRuntimeInfo;
import com.renlelio.services.pushmsg.common.constants.VersionInfo;
import com.renlelio.services.utils.MsgFormat;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerBootstrap {

	private static final Logger log = LoggerFactory.getLogger(ServerBootstrap.class);

	/**
	 * Created once by init and reused by every later start and stop.
	 */
	private static MessageLauncherNamespace msgLauncher=null;

	/**
	 * Set only when lanuch returns true and never reset by stop, so start's guard also relies on
	 * isRunning.
	 */
	private static boolean isLauncher=false;

	static{
		System.setProperty("io.netty.noUnsafe", "false");
		System.setProperty("io.netty.noJavassist", "true");
		System.setProperty("io.netty.noPreferDirect", "true");
		System.setProperty("io.netty.noJdkZlibDecoder", "false");
		System.setProperty("io.netty.noJdkZlibEncoder", "false");
		// Sets the default number of Netty event loop threads for loops created without an
		// explicit count.
		System.setProperty("io.netty.eventLoopThreads", "500");
		// Each setting overrides its MsgConfiguration default only when present and valid. Flags
		// can only be switched on here: "false" or any other text keeps the default. isNumeric
		// rejects signs, so "-1" is ignored, but a digit string too large for int makes parseInt
		// throw, which skips every later setting.
		try {
			// Assigned without any check, so an absent property replaces the IP with whatever the
			// lookup returns.
			MsgConfiguration.messageServerIP=PropertiesConfigureUtils.getSystemProperties("messageServerIP");
			String messageServerPort=PropertiesConfigureUtils.getSystemProperties("messageServerPort");
			if(StringUtils.isNotEmpty(messageServerPort)&&StringUtils.isNumeric(messageServerPort)){
				MsgConfiguration.messageServerPort=Integer.parseInt(messageServerPort);
			}
			
			String onlineUserList=PropertiesConfigureUtils.getSystemProperties("onlineUserList");
			if(StringUtils.isNotEmpty(onlineUserList)&&onlineUserList.equalsIgnoreCase("true")){
				MsgConfiguration.onlineUserList=true;
			}
			String broadcastAllUser=PropertiesConfigureUtils.getSystemProperties("broadcastAllUser");
			if(StringUtils.isNotEmpty(broadcastAllUser)&&broadcastAllUser.equalsIgnoreCase("true")){
				MsgConfiguration.broadcastAllUser=true;
			}
			String loadTestData=PropertiesConfigureUtils.getSystemProperties("loadTestData");
			if(StringUtils.isNotEmpty(loadTestData)&&loadTestData.equalsIgnoreCase("true")){
				MsgConfiguration.loadTestData=true;
			}			
			String broadcast_user_login=PropertiesConfigureUtils.getSystemProperties("broadcast_user_login");
			if(StringUtils.isNotEmpty(broadcast_user_login)&&broadcast_user_login.equalsIgnoreCase("true")){
				MsgConfiguration.broadcast_user_login=true;
			}
			String broadcast_user_exit=PropertiesConfigureUtils.getSystemProperties("broadcast_user_exit");
			if(StringUtils.isNotEmpty(broadcast_user_exit)&&broadcast_user_exit.equalsIgnoreCase("true")){
				MsgConfiguration.broadcast_user_exit=true;
			}
			String cache_user_unSendMsg=PropertiesConfigureUtils.getSystemProperties("cache_user_unSendMsg");
			if(StringUtils.isNotEmpty(cache_user_unSendMsg)&&cache_user_unSendMsg.equalsIgnoreCase("true")){
				MsgConfiguration.cache_user_unSendMsg=true;
			}
			String token_expire_minute=PropertiesConfigureUtils.getSystemProperties("token_expire_minute");
			if(StringUtils.isNotEmpty(token_expire_minute)&&StringUtils.isNumeric(token_expire_minute)){
				MsgConfiguration.token_expire_minute=Integer.parseInt(token_expire_minute);
			}
			String pingTimeout_milliseconds=PropertiesConfigureUtils.getSystemProperties("pingTimeout_milliseconds");
			if(StringUtils.isNotEmpty(pingTimeout_milliseconds)&&StringUtils.isNumeric(pingTimeout_milliseconds)){
				MsgConfiguration.pingTimeout_milliseconds=Integer.parseInt(pingTimeout_milliseconds);
			}
			String pingInterval_milliseconds=PropertiesConfigureUtils.getSystemProperties("pingInterval_milliseconds");
			if(StringUtils.isNotEmpty(pingInterval_milliseconds)&&StringUtils.isNumeric(pingInterval_milliseconds)){
				MsgConfiguration.pingInterval_milliseconds=Integer.parseInt(pingInterval_milliseconds);
			}
			

		} catch (Exception e) {
			// One catch covers every read, and the message names onlineuserlist whichever setting
			// actually failed.
			log.error(MsgFormat.error("配置文件出错,设置onlineuserlist异常:"+e.getMessage()));
		}
	}

	public static void main(String[] args){
		if(args == null || args.length == 0){
			args = new String[] {"start"};
		}
		if(args == null || args.length == 0){
			System.out.println("没有启动参数");
			return;
		}

		String arg = args[0];

		if(arg.equalsIgnoreCase("start")){
			try {
				init();
				start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(arg.equalsIgnoreCase("stop")){
			// isLauncher is only true after a start in this same JVM, so in a fresh process the
			// stop argument has no effect.
			stop();
		}
		else{
			System.out.println(">>>>>参数无效!");
		}
	}

	/**
	 * Must run before start, because start dereferences msgLauncher without a null check.
	 */
	private static void init() throws IllegalAccessException {
		ServiceRuntimeInfo.initSysConfig();
		if(msgLauncher == null){
			msgLauncher = new MessageLauncherNamespace();
		}
	}

	public static void start() throws Exception {
		// Refuses a second launch only while the launcher reports it is running; a stopped
		// launcher is launched again.
		if(isLauncher && msgLauncher.isRunning()){
			System.out.println("***********************程序已经在运行***************");
			return;
		}
		if(msgLauncher.lanuch()){
			isLauncher=true;
			VersionInfo.printVersionInfo();
		}
	}

	public static void stop(){
		if(isLauncher){
			msgLauncher.stop();
		}
	}

}
