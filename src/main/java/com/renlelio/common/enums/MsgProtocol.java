/*
 * Names message protocol types, each holding a fixed int that getValue returns. The numbers are
 * sparse (0 to 10, then 40 and 50, then 100 to 103), so ordinal() matches the value only up to 10.
 */
package com.renlelio.common.enums;

public enum MsgProtocol {
	//消息协议类型码
	None(0),
	USER_LOGIN(1),
	REPEAT_LOGIN(2),
	USER_EXIT(3),
	FRIEND_ADD(4),
	FRIEND_DELETE(5),
	FRIEND_APPLY(6),
	FRIEND_INFOMODIFY(7),
	TOKEN_EXPIRE(8),
	UNSEND_MSG(9),
	COMMON_PROTOCOL(10),
	GENERAL_PROTOCOL(40),
	OTHER_PROTOCOL(50),
	SYSTEM_PROTOCOL(100),
	SYSTEM_INIT_PROTOCOL(101),
	SYSTEM_CACHEMSG_GET_PROTOCOL(102),
	SYSTEM_CACHEMSG_CLEAR_PROTOCOL(103);
	
    public int getValue() {
        return value;
    }
    private int value;
    private MsgProtocol(int value) {
        this.value = value;
    }

}
