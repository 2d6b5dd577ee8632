/*
 * Broadcast acknowledgement callback for netty-socketio that passes its result class and timeout
 * to the base class and does nothing once every client has acknowledged.
 */
package com.renlelio.services.pushmsg.server;

import com.corundumstudio.socketio.BroadcastAckCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 广播消息回调
 */
public class PushMsgBroadcastAckCallback extends BroadcastAckCallback<Object> {
	private static Logger log = LoggerFactory.getLogger(PushMsgBroadcastAckCallback.class.getName());

	public PushMsgBroadcastAckCallback(Class<Object> resultClass, int timeout) {
		super(resultClass, timeout);
	}

	@Override
	public void onAllSuccess() {

	}

}
