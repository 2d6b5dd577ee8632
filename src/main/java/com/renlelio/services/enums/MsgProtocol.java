package com.renlelio.services.enums;

public enum MsgProtocol {
    None(0),
    USER_LOGIN(1),// 用户登录
    REPEAT_LOGIN(2),// 其他设备在线
    USER_EXIT(3),// 下线
    FRIEND_ADD(4),// 添加关注（一般为双向）
    FRIEND_DELETE(5),// 删除关注
    FRIEND_APPLY(6),// 好友申请
    FRIEND_INFOMODIFY(7),// 好友信息修改,如备注等
    TOKEN_EXPIRE(8),// token失效
    UNSEND_MSG(9),// 未发送消息类型
    GENERAL_PROTOCOL(10),// 普通文字消息
    /**
     * Numbers 11 to 49 are unassigned; values must stay distinct for getValue to identify a type.
     */
    OTHER_PROTOCOL(50);// 其他消息类型
    private int value = 0;

    private MsgProtocol(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
