/*
 * Event-name string constants, grouped into two sets. The first set holds the plain names
 * "connect" and "message". The second set holds the application's own names, each ending in
 * "_Event", covering registration, login and exit, online lists, broadcasts, group and direct
 * messages, images, tests and message withdrawal. All fields are public static final Strings, so
 * they can be used wherever a constant expression is needed.
 */
package com.renlelio.services.commons;

/**
 * EVENT_CONNECT and CONNECT_EVENT carry different strings ("connect" versus "connect_Event"), so
 * the two are not interchangeable. A sender and its listener must both use the same one of these
 * constants.
 */
public class EventConstants {

	// 定义的系统定义的一些事件名称--------------------
	/** 客户端初始连接*/
	public static final String EVENT_CONNECT = "connect";
	/** 普通的消息*/
	public static final String EVENT_MESSAGE = "message";
	//--------------------------------------------------------

	//定义的自己的一些事件名称 ------------------
	/**用户注册*/
	public static final String REGISTER_EVENT = "register_Event";
	/**用户连接到Namespace*/
	public static final String CONNECT_NAMESPACE_EVENT = "connect_Namespace_Event";
	/**用户登录*/
	public static final String USER_LOGIN_EVENT = "userLogin_Event";
	/**用户退出*/
	public static final String USER_EXIT_EVENT = "userExit_Event";
	/**在线的朋友列表*/
	public static final String ONLINE_MYFRIENDS_LIST_EVENT = "onlineMyFriendsList_Event";
	/**所有的在线列表*/
	public static final String ONLINE_USER_LIST_EVENT = "onlineUserList_Event";
	/**系统信息*/
	public static final String SYSTEM_INFO_EVENT = "systemInfo_Event";
	/**系统对于app的指令*/
	public static final String SYSTEM_APPMSG_EVENT = "systemAppMsg_Event";
	/**关闭服务*/
	public static final String SYSTEM_STOP_EVENT = "systemStop_Event";
	/**群聊天*/
	public static final String GROUP_MSG_EVENT = "groupMsg_Event";
	/**入的消息存储*/
	public static final String MSG_EVENT = "msg_Event";
	/**广播所有用户信息*/
	public static final String BROADCAST_ALLUSER_EVENT = "broadcastAllUser_Event";
	/**监测用户在线存在*/
	public static final String CHECK_USER_ONLINE_EVENT = "checkUserOnline_Event";
	/**直接转发词事件名称到一个特定的客户端*/
	public static final String SENDTO_FRIENDS_EVENT = "sendtoFriends_Event";
	/**什么也没做 只返回示例*/
	public static final String NONE_EVENT = "none_Event";
	/**测试*/
	public static final String TEST_MSG_EVENT = "testMsg_Event";
	/**img1*/
	public static final String IMG1_EVENT = "img1_Event";
	/**Image*/
	public static final String IMG_EVENT = "img_Event";
	/**IMGIOSEvent*/
	public static final String IMGIOS_EVENT = "imgIOS_Event";
	/**客户端初始连接*/
	public static final String CONNECT_EVENT = "connect_Event";
	/**消息撤回事件*/
	public static final String MSG_WITHDRAW_EVENT = "msgWithdraw_Event";
}
