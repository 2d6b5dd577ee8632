/*
 * Loads service configuration at startup. initSysConfig sets Netty system properties, copies
 * configured overrides into MsgConfiguration and VersionInfo, fills EventMap, then stores a
 * serialized ClientConfig as a JSON string. All state is public static and unsynchronized;
 * EventMap and ClientConfig stay null until initSysConfig succeeds. A malformed number aborts
 * startup with initFlat false and the exception rethrown. setClientConfig can replace the JSON
 * afterwards.
 */
package com.renlelio.services.initsys;

import com.dorrerio.common.util.DateFormatUtil;
import com.renlelio.common.constants.EventConstants;
import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.common.enums.VersionType;
import com.renlelio.common.utils.BeanUtil;
import com.renlelio.common.utils.JSONUtil;
import com.renlelio.common.utils.MsgFormat;
import com.renlelio.common.utils.PropertiesConfigUtils;
import com.renlelio.common.utils.StdoutUtil;
import com.renlelio.services.pushmsg.common.constants.VersionInfo;
import com.renlelio.services.pushmsg.model.ClientConfig;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceRuntimeInfo {
    public static final String CLIENT_RESULT = "result";
    public static final String CLIENT_SUCCESS = "success";
    /**
     * 命名空间
     */
    public final static String NAMESPACE = "/country";
    
    private static final Logger log = LoggerFactory.getLogger(ServiceRuntimeInfo.class);

    /**
     * 事件类型列表
     */
    public static Map<String, Object> EventMap = null;

    /**
     * Holds the ClientConfig JSON. It shares its name with the imported ClientConfig type, and
     * Java reads the name as the type wherever a type is expected, as in initClientConfig.
     */
    public static String ClientConfig=null;

    
    /*
     * 初始化标识: false 没有初始化, true 已经初始化
     */
    public static boolean initFlat = false;

    /**
     * 初始化配置
     * 
     * @throws IllegalAccessException
     */
    public static boolean initSysConfig() throws IllegalAccessException {

    	
    	String info="初始化系统环境,当前时间:" + DateFormatUtil.getCurrentDateTime();
       	StdoutUtil.stdoutCenter(info,80);

		// Netty 系统属性设置
		System.setProperty("io.netty.noUnsafe", "false");
		// Netty reads these properties when its classes initialize, so they only take effect if
		// this runs before Netty is loaded. eventLoopThreads sets the default event loop thread
		// count to 500.
		System.setProperty("io.netty.noJavassist", "true");
		System.setProperty("io.netty.noPreferDirect", "true");
		System.setProperty("io.netty.noJdkZlibDecoder", "false");
		System.setProperty("io.netty.noJdkZlibEncoder", "false");
		System.setProperty("io.netty.eventLoopThreads", "500");

		
		// Only NumberFormatException is caught below. Anything else, such as the
		// IllegalArgumentException for a missing release port, propagates without touching
		// initFlat.
		try {

   		
			String messageServerIP_TestWin = PropertiesConfigUtils.getSystemProperties("messageServerIP_TestWin");
			// Each override applies only when the property is non-empty; otherwise
			// MsgConfiguration keeps its value. A port such as "80a" makes parseInt throw
			// NumberFormatException.
			if (StringUtils.isNotEmpty(messageServerIP_TestWin)) {
				MsgConfiguration.messageServerIP_TestWin = messageServerIP_TestWin;
			}

			String messageServerPort_TestWin = PropertiesConfigUtils.getSystemProperties("messageServerPort_TestWin");
			if (StringUtils.isNotEmpty(messageServerPort_TestWin)) {
				MsgConfiguration.messageServerPort_TestWin = Integer.parseInt(messageServerPort_TestWin);
			}

			String messageServerIP_TestLinux = PropertiesConfigUtils.getSystemProperties("messageServerIP_TestLinux");
			if (StringUtils.isNotEmpty(messageServerIP_TestLinux)) {
				MsgConfiguration.messageServerIP_TestLinux = messageServerIP_TestLinux;
			}

			String messageServerPort_TestLinux = PropertiesConfigUtils.getSystemProperties("messageServerPort_TestLinux");
			if (StringUtils.isNotEmpty(messageServerPort_TestLinux)) {
				MsgConfiguration.messageServerPort_TestLinux = Integer.parseInt(messageServerPort_TestLinux);
			}

			
			// 当前系统模式
			String releaseMode = PropertiesConfigUtils.getSystemProperties("releaseMode");
			// The mode must match one of four names, ignoring case: "release_linux" selects
			// Release_Linux. Any other value leaves the current version type unchanged.
			if (StringUtils.isNotEmpty(releaseMode)) {
				if (releaseMode.equalsIgnoreCase("Debug_Win")) {
					VersionInfo.setCurrentVersionType(VersionType.Debug_Win);
				}
				if (releaseMode.equalsIgnoreCase("Debug_Linux")) {
					VersionInfo.setCurrentVersionType(VersionType.Debug_Linux);
				}
				if (releaseMode.equalsIgnoreCase("Release_Win")) {
					VersionInfo.setCurrentVersionType(VersionType.Release_Win);
				}
				if (releaseMode.equalsIgnoreCase("Release_Linux")) {
					VersionInfo.setCurrentVersionType(VersionType.Release_Linux);
				}
			}
			
			String enableRedis = PropertiesConfigUtils.getSystemProperties("enableRedis");
			// Switches like this are only ever set to true here, so "false" or a missing value
			// leaves whatever MsgConfiguration already holds.
			if (StringUtils.isNotEmpty(enableRedis) && enableRedis.equalsIgnoreCase("true")) {
				MsgConfiguration.enableRedis = true;
			}

			// The release address and port are read only in Release_Linux mode. The IP is assigned
			// even when null. An empty port string reaches parseInt and throws
			// NumberFormatException rather than the exception below.
			if (VersionType.Release_Linux == VersionInfo.getCurrentVersionType()) {
				// 生产环境,消息服务器地址和端口
				MsgConfiguration.messageServerIP = PropertiesConfigUtils.getSystemProperties("messageServerIP_Release");
				String port = PropertiesConfigUtils.getSystemProperties("messageServerPort_Release");
				if (port == null) {
					throw new IllegalArgumentException("端口未设置");
				}
				MsgConfiguration.messageServerPort = Integer.parseInt(port);
			}
			
			String onlineUserList = PropertiesConfigUtils.getSystemProperties("onlineUserList");
			if (StringUtils.isNotEmpty(onlineUserList) && onlineUserList.equalsIgnoreCase("true")) {
				MsgConfiguration.onlineUserList = true;
			}
			
			String broadcastAllUser = PropertiesConfigUtils.getSystemProperties("broadcastAllUser");
			if (StringUtils.isNotEmpty(broadcastAllUser) && broadcastAllUser.equalsIgnoreCase("true")) {
				MsgConfiguration.broadcastAllUser = true;
			}
			
			String loadTestData = PropertiesConfigUtils.getSystemProperties("loadTestData");
			if (StringUtils.isNotEmpty(loadTestData) && loadTestData.equalsIgnoreCase("true")) {
				MsgConfiguration.loadTestData = true;
			}
			
			
			String broadcast_user_login = PropertiesConfigUtils.getSystemProperties("broadcast_user_login");
			if (StringUtils.isNotEmpty(broadcast_user_login) && broadcast_user_login.equalsIgnoreCase("true")) {
				MsgConfiguration.broadcast_user_login = true;
			}
			
			String broadcast_user_exit = PropertiesConfigUtils.getSystemProperties("broadcast_user_exit");
			if (StringUtils.isNotEmpty(broadcast_user_exit) && broadcast_user_exit.equalsIgnoreCase("true")) {
				MsgConfiguration.broadcast_user_exit = true;
			}
			
			
			String cache_user_unSendMsg = PropertiesConfigUtils.getSystemProperties("cache_user_unSendMsg");
			if (StringUtils.isNotEmpty(cache_user_unSendMsg) && cache_user_unSendMsg.equalsIgnoreCase("true")) {
				MsgConfiguration.cache_user_unSendMsg = true;
			}
			
			String token_expire_minute = PropertiesConfigUtils.getSystemProperties("token_expire_minute");
			// isNumeric accepts digits only, so "-5" or "1.5" is silently skipped. A value too
			// large for int, such as "3000000000", passes the check but fails in parseInt and
			// aborts startup.
			if (StringUtils.isNotEmpty(token_expire_minute) && StringUtils.isNumeric(token_expire_minute)) {
				MsgConfiguration.token_expire_minute = Integer.parseInt(token_expire_minute);
			}
			
			String pingTimeout_milliseconds = PropertiesConfigUtils.getSystemProperties("pingTimeout_milliseconds");
			if (StringUtils.isNotEmpty(pingTimeout_milliseconds) && StringUtils.isNumeric(pingTimeout_milliseconds)) {
				MsgConfiguration.pingTimeout_milliseconds = Integer.parseInt(pingTimeout_milliseconds);
			}
			
			String pingInterval_milliseconds = PropertiesConfigUtils.getSystemProperties("pingInterval_milliseconds");
			if (StringUtils.isNotEmpty(pingInterval_milliseconds) && StringUtils.isNumeric(pingInterval_milliseconds)) {
				MsgConfiguration.pingInterval_milliseconds = Integer.parseInt(pingInterval_milliseconds);
			}
			
			
			String msgWithdrawMaxDuration = PropertiesConfigUtils.getSystemProperties("msgWithdrawMaxDuration");
			if (StringUtils.isNotEmpty(msgWithdrawMaxDuration) && StringUtils.isNumeric(msgWithdrawMaxDuration)) {
				MsgConfiguration.msgWithdrawMaxDuration = Integer.parseInt(msgWithdrawMaxDuration);
			}
			
			
			
			String enableTaskService = PropertiesConfigUtils.getSystemProperties("enableTaskService");
			if (StringUtils.isNotEmpty(enableTaskService) && enableTaskService.equalsIgnoreCase("true")) {
				MsgConfiguration.enableTaskService = true;
			}
			
			
			String initialDelay = PropertiesConfigUtils.getSystemProperties("initialDelay");
			if (StringUtils.isNotEmpty(initialDelay) && StringUtils.isNumeric(initialDelay)) {
				MsgConfiguration.initialDelay = Long.parseLong(initialDelay);
			}
			
			String period = PropertiesConfigUtils.getSystemProperties("period");
			if (StringUtils.isNotEmpty(period) && StringUtils.isNumeric(period)) {
				MsgConfiguration.period = Long.parseLong(period);
			}
			
			EventMap = BeanUtil.getFieldMap(EventConstants.class);
			 

			// This runs after the msgWithdrawMaxDuration override so the serialized settings carry
			// the configured value.
			initClientConfig();
			
			// This is reached only if every earlier step succeeded, so true means the overrides,
			// EventMap and ClientConfig are all in place.
			initFlat = true;
			return initFlat;

		} catch (NumberFormatException e) {

			// 初始化失败
			initFlat = false;
			e.printStackTrace();
			log.error(MsgFormat.error("配置文件出错,异常:" + e.getMessage()));

			// The exception is rethrown after logging so the caller sees the failure, with
			// initFlat left false.
			throw e;
		}

	}


	/**
	 * Serializes a new ClientConfig whose only explicitly set field is the withdraw duration.
	 */
	private static void initClientConfig()
	{
		ClientConfig setting = new ClientConfig();
		setting.setMsgWithdrawMaxDuration(MsgConfiguration.msgWithdrawMaxDuration);
		ClientConfig = JSONUtil.toJsonFromObject(setting);
	}
	
	/**
	 * Replaces the startup JSON with these settings; a later initSysConfig call overwrites it
	 * again.
	 */
	public static void setClientConfig(ClientConfig _clientConfig)
	{
		ClientConfig = JSONUtil.toJsonFromObject(_clientConfig);
	}

}
