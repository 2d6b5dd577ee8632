package com.renlelio.services.dao;

import com.renlelio.services.pushmsg.model.MsgObject;

public interface MsgDAO {

	public void saveMsg(MsgObject msg);

	/**
	 * Lookup by message id; the Redis implementation returns null when no entry exists.
	 */
	public MsgObject getMsg(String id);
}
