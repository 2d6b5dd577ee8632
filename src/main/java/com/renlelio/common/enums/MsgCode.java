/*
 * Names the result codes used for messages, each holding a fixed int that getValue returns. Many
 * come in pairs of n and -n, such as LOGIN_OK 1 and LOGIN_ERR -1.
 */
package com.renlelio.common.enums;

public enum MsgCode {
	//消息码
	None(0),
	
	/** 登录验证 **/
	LOGIN_OK(1),
	LOGIN_ERR(-1),
	ON_LINE(2),
	OFF_LINE(-2),
	MSG_OK(3),
	MSG_ERR(-3),
	MSG_FAILED(-33),
	CONNECT(4),
	DISCONNECT(-4),
	DEVICE_REGISTER(5),
	DEVICE_NOT_REGISTER(-5),
	
	/**连接状态消息码**/
	CONNECT_OK(6),
	CONNECT_ERROR(-6),
	CONNECT_TIMEOUT(7),
	CONNECT_DISCONNECT(-7),
	CONNECT_CLOSE(8),
	CONNECT_SUCCESS(9),
	CONNECT_NAMESPACE_SUCCESS(10),
	CONNECT_RECONNECT(11),
	
	/**业务消息码**/
	NO_DATA(21),
	HAS_DATA(-21),
	FRIEND_GOOD(22),
	FRIEND_NON(-22);
	
    public int getValue() {
        return value;
    }
    private int value;
    private MsgCode(int value) {
        this.value = value;
    }

}
