package com.renlelio.common.utils;

import com.renlelio.services.pushmsg.model.MsgObject;

/**
 * Description : 消息对象工厂
 * @ClassName : MsgObjectFactory
 */
public class MsgObjectFactory {

    /**
     * @MethodName : newMsgObject
     * @Description : 新建一个空的消息对象
     * @Return : MsgObject
     */
    public static MsgObject newMsgObject() {
        return new MsgObject();
    }
    /**
     * @MethodName : newMsgObject
     * @Description : 新建一个只含id的消息对象
     * @Param id:消息ID
     * @Return : MsgObject
     */
    public static MsgObject newMsgObject(String id) {
        // Only the id is given, and every other field stays as the MsgObject constructor leaves
        // it.
        return new MsgObject(id);
    }

    /**
     * @MethodName : newMsgObject
     * @Description :新建一个含操作端、消息内容和目标对象的消息对象
     * @Param :
     *      userId    操作端id
     *      userName  操作端名字
     *      message   消息结果或透传内容
     *      toUser    目标对象
     * @Return : MsgObject
     */
    public static MsgObject newMsgObject(String userId, String userName, String message, String toUser) {
        // Arguments go to the constructor in this order. All four are Strings, so swapping userId
        // and toUser would still compile.
        return new MsgObject(userId,userName,message,toUser);
    }

}
