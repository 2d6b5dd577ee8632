/*
 * Names the events used on the messaging connection as string constants, covering connect and
 * heartbeat, chat, image, group, broadcast, withdraw and online-list events. Code that matches
 * events compares these exact strings, so changing a value breaks matching with anything that
 * still sends the old one.
 */
package com.renlelio.common.constants;

/**
 * Only static final String fields, so nothing needs an instance.
 */
public class EventConstants {

    //连接服务器的事件
    public static final String EVENT_CONNECT = "connect";

    //信息推送事件
    public static final String EVENT_MESSAGE = "message";

    //连接服务器
    public static final String CONNECT_EVENT = "connect_Event";

    //连接命名空间事件
    public static final String CONNECT_NAMESPACE_EVENT = "connect_Namespace_Event";

    //心跳事件
    public static final String CHECK_USER_ONLINE_EVENT = "checkUserOnline_Event";

    //注册用户身份验证事件（登陆，重连，崩溃）
    public static final String REGISTER_EVENT="register_Event";

    //系统信息事件(系统提示，系统控制信息)
    public static final String SYSTEM_INFO_EVENT = "systemInfo_Event";

    //系统应用消息事件(普通类消息、支持文本以及文件/图片)
    public static final String SYSTEM_APPMSG_EVENT = "systemAppMsg_Event";

    //群组消息事件
    public static final String GROUP_MSG_EVENT = "groupMsg_Event";

    //系统状态事件(停机...)
    public static final String SYSTEM_STOP_EVENT = "systemStop_Event";

    //聊天文本消息
    public static final String MSG_EVENT = "msg_Event";

    //测试设备服务器连接
    public static final String TEST_MSG_EVENT = "testMsg_Event";

    //文件/图片
    public static final String IMG_EVENT = "img_Event";
    /**
     * A second image event name, which differs from IMG_EVENT only by its string.
     */
    public static final String IMG1_EVENT = "img1_Event";
    /**
     * A further image event name, kept apart from both other image events by its own string.
     */
    public static final String IMGIOS_EVENT = "imgIOS_Event";

    //系统广播
    public static final String BROADCAST_ALLUSER_EVENT = "broadcastAllUser_Event";
    //无任何事件
    public static final String NONE_EVENT = "none_Event";

    //发送消息给好友列表事件
    public static final String SENDTO_FRIENDS_EVENT = "sendtoFriends_Event";

    //发送消息给群组成员事件
    public static final String SENDTO_MEMBERS_EVENT = "sendtoMembers_Event";

    //获取在线用户列表事件
    public static final String ONLINE_USER_LIST_EVENT = "onlineUserList_Event";

    //消息撤回
    public static final String MSG_WITHDRAW_EVENT = "msgWithdraw_Event";

    //广播用户登录成功事件
    public static final String USER_LOGIN_EVENT="userLogin_Event";

    //广播用户退出成功事件
    public static final String USER_EXIT_EVENT="userExit_Event";

    //在线好友列表事件
    public static final String ONLINE_MYFRIENDS_LIST_EVENT="onlineMyFriendsList_Event";

}
