/*
 * Action strings for app broadcasts. A sender and its receiver must use the same constant, and
 * several values differ from their field names (addFdMsg is "newaddfd"), so always match on the
 * field. TeachFragment filters on repeatLogin.
 */
package com.garviRia.utils;

/**
 * 
 *         广播接收的action
 */
public class BRUtils {
    /**
     * Received by TeachFragment, which shows its overlay over the page.
     */
    public static final String repeatLogin = "repeatLogin"; // 用户在其他地方登陆
    public static final String cancelChat = "cancelChat"; // 取消定时监听
    public static final String ExitLogin = "ExitLogin"; // 退出登录后的跳转..

    public static final String addFdMsg = "newaddfd"; // 处理新的好友申请的信息
    public static final String upDateFdInfo = "UPDATEfriendInfo"; // 个人消息的更新
    public static final String FdMsg = "friendMSG"; // 好友发送的信息
    public static final String Chat = "Chat"; // 如果目前是在聊天界面,那么消息不自动接收
    public static final String FDdeltete = "friendDelete"; // 删除了好友后的广播
    public static final String AddFriend = "AddFriend";


    public static final String shareComplete = "shareComplete"; // 分享回掉的结果

    public static final String updateFdListInfo = "updateFdListInfo";


    public static final String OnLineFList = "onlinefriend"; //上线的好友
    public static final String OffLineFlist = "offlinefriend"; // 下线的好友


    public static final String Acomment = "Acomment"; // 在评论那里的活动评论的回复要用到（增加一条评论）
    public static final String Dcomment = "Dcomment";//在评论那里的活动评论要用到（删除一条评论）


    public static final String AddOMSG = "AddOMSG"; // 新增了一条普页消息,所以更新数据

}
