package com.renlelio.services.enums;

/**
 * Most failure codes are the negation of their success code, for example LOGIN_OK 1 and LOGIN_ERR
 * -1. MSG_FAILED and CONNECT_TIMEOUT do not follow this.
 */
public enum MsgCode {
	None(0),
	LOGIN_OK(1),
	LOGIN_ERR(-1),
	
	ON_LINE(2),// 上线
	OFF_LINE(-2),// 下线
	
	MSG_OK(3),// 消息发送成功
	MSG_ERR(-3),// 消息发送失败
	MSG_FAILED(-33),// 接收消息客户未在线
	
	CONNECT(4),// 建立Socket.IO连接
	DISCONNECT(-4),// 断开Socket.IO连接
	
	DEVICE_REGISTER(5),// 设备注册
	DEVICE_NOT_REGISTER(-5),// 设备未注册
	
	CONNECT_OK(6),// 建立Socket.IO连接成功
	CONNECT_ERROR(-6),// 建立Socket.IO连接失败 error
	CONNECT_TIMEOUT(7),// 建立Socket.IO连接失败 timeout
	CONNECT_DISCONNECT(-7),// 建立Socket.IO连接时，断开连接
	CONNECT_CLOSE(8),// 建立Socket.IO连接时，断开连接
	CONNECT_SUCCESS(9),
	CONNECT_NAMESPACE_SUCCESS(10),
	
	NO_DATA(11),// 未接收到未发送消息
	HAS_DATA(-11),// 已经接收到未发送消息
	FRIEND_GOOD(12),// 是否为好友
	FRIEND_NON(-12);// 不是好友
	private int value = 0;

	private MsgCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
