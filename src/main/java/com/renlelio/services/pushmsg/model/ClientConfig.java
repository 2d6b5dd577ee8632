/*
 * Serializable holder of one client's settings: an id generated at construction and the number of
 * minutes within which a message may be withdrawn. That duration stays 0 until it is set, and
 * toString prints both values as "[ id=...; msgWithdrawMaxDuration=... ]".
 */
package com.renlelio.services.pushmsg.model;

import com.dorrerio.common.util.UUIDUtil;

import java.io.Serializable;

public class ClientConfig implements Serializable {
	private static final long serialVersionUID = -8947794136630929927L;
	
	private String id;//唯一id
	private int msgWithdrawMaxDuration;//允许撤回的最大时间范围(分钟)
	
	public ClientConfig(){
		// Every new instance gets a generated id, which setId can replace later.
		this.id = UUIDUtil.createUUID();
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public int getMsgWithdrawMaxDuration() {
		return msgWithdrawMaxDuration;
	}

	public void setMsgWithdrawMaxDuration(int msgWithdrawMaxDuration) {
		this.msgWithdrawMaxDuration = msgWithdrawMaxDuration;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("[ ");
		sb.append("id=").append(id).append("; ");
		sb.append("msgWithdrawMaxDuration=").append(msgWithdrawMaxDuration).append(" ]");
		return sb.toString();
	}
}
