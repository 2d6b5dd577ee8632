/*
 * Static factory methods that each build a MsgObject through the constructor with matching
 * arguments, passing the values straight through.
 */
package com.renlelio.services.utils;

import com.renlelio.services.pushmsg.model.MsgObject;

public class MsgObjectFactory {

	public static MsgObject newMsgObject() {
		return new MsgObject();
	}

	public static MsgObject newMsgObject(String id) {
		return new MsgObject(id);
	}

	public static MsgObject newMsgObject(String userId, String userName, String message, String toUser) {
		return new MsgObject(userId, userName, message, toUser);
	}
	
	

}
