/*
 * Holds fixed error and status message strings. Several end with a colon so that a caller can
 * append the detail, and the last two report broadcast success despite their ERR prefix.
 */
package com.renlelio.common.constants;

/**
 * 错误信息提示
 */
public class ErrMsg {

   /**
    * byte[]数据为空或数据长度为零
    */
   public static final String ERR_DataIsEmpty      = "Data Is Empty";

   /**
    * 数据格式错误
    */
   public static final String ERR_MsgFormatErr     = "消息格式不正确:";

   /**
    * 未能匹配可以执行以轻对象
    */
   public static final String ERR_NotFindSuitableObject = "未找到匹配的转换对象:";
   
   /**
    * 没有可用用户列表
    */
   public static final String ERR_FriendsIsEmpty = "Friends Is Empty";
   
   /**
    * 没有可用用户列表
    */
   public static final String ERR_MemberIsEmpty = "Members Is Empty";
   
   /**
    * Prefix for data errors; the detail text follows the colon.
    */
   public static final String ERR_Data_Exception = "数据异常:";
   
   /**
    * 尚未收到数据
    */
   public static final String ERR_NotAsReceivedData = " Not As Yet Received Data";
   
   
   /**
    * 组内广播成功
    */
   public static final String ERR_GroupBroadcastSuccess = "本组广播成功";
   
   /**
    * 全网广播成功
    */
   public static final String ERR_AllNetworkBroadcastSuccess = "全网广播成功";
}
