/*
 * Carries one push message together with its sender, recipient, friends, members, device and token
 * details. Every constructor assigns a fresh UUID id. The message text may be stored
 * base64-encoded. getDencodeMessage and toString read VersionInfo's current version type to decide
 * whether to decode it, so their output depends on that global setting. Only messages whose
 * msgType equals TEXT, ignoring case, expose their text; any other type, or a null one, yields the
 * IMGMSG placeholder. toAllString renders the object as JSON through Jackson.
 */
package com.renlelio.services.pushmsg.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.common.enums.MsgType;
import com.renlelio.common.enums.VersionType;
import com.renlelio.common.utils.UUIDUtil;
import com.renlelio.services.pushmsg.common.constants.VersionInfo;

import java.io.IOException;
import java.io.Serializable;

/**
 * 封装消息体
 */
public class MsgObject implements Serializable {

	private static final long serialVersionUID = -8632026845301145165L;
	/**
	 * Placeholder text returned in place of the content for any message that is not text.
	 */
	private static final String IMGMSG = "图片/语音/视频数据";

	/**
	 * Boxed Long, so it is null until set.
	 */
	private Long serialNumber;
	private String id;// 主键id
	private String userId;
	private String userName;
	private String message;// 消息内容，部分版本下为base64编码
	private String dencodeMessage;// 解码后消息内容
	private String msgProtocol;//请求协议
	private String event;
	private String msgCode;
	private String msgType;
	private String toUser;
	private String friends;// 标示此用户拥有的好友集合
	private String members;
	private String otherMsg;// 扩展字段
	private String deviceId;
	private String deviceName;// 客户端设备名称
	private String deviceType;// 客户端设备类型
	private String token;// 用户身份证明
	private String tokenTimestamp;// token存活时效
	private String msgTimestamp;// 消息创建时间
	private boolean cacheMsg;// true表示该条消息要求缓存；false表示非要求缓存

	private Object additionalMsg;// 额外的消息信息，可承载任意类型数据对象

	public MsgObject() {
		this.id = UUIDUtil.getUUID();
	}
	
	/**
	 * Calls the no-argument constructor first so the generated id is always assigned.
	 */
	public MsgObject(String userId) {
		this();
		this.userId = userId;
	}

	public MsgObject(String userId, String userName, String message,String toUser) {
		this();
		this.userId = userId;
		this.userName = userName;
		this.message = message;
		this.toUser = toUser;
	}
	
	public static String getIMGMSG() {
		return IMGMSG;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(Long serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * Computes the result from message on every call and does not read the value stored by
	 * setDencodeMessage. For example, msgType "text" under Release_Win returns the base64-decoded
	 * message, under Debug_Win or None it returns message unchanged, and msgType "image" returns
	 * IMGMSG.
	 */
	public String getDencodeMessage() {
		if(msgType!=null){
			if(msgType.equalsIgnoreCase(MsgType.TEXT.name())){
				// Release_Linux, Release_Win and Debug_Linux store text as base64 and are decoded
				// here; every other version type returns the raw text.
				if(VersionInfo.getCurrentVersionType() == VersionType.Release_Linux || 
						VersionInfo.getCurrentVersionType() == VersionType.Release_Win || 
						VersionInfo.getCurrentVersionType() == VersionType.Debug_Linux){
					return Base64Encytion.dencodeEncytion(message);
				}else{
					return message;
				}
			}else{
				return IMGMSG;
			}
		}
		return IMGMSG;
	}

	public void setDencodeMessage(String dencodeMessage) {
		this.dencodeMessage = dencodeMessage;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOtherMsg() {
		return otherMsg;
	}

	public void setOtherMsg(String otherMsg) {
		this.otherMsg = otherMsg;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getMsgProtocol() {
		return msgProtocol;
	}

	public void setMsgProtocol(String msgProtocol) {
		this.msgProtocol = msgProtocol;
	}

	public String getFriends() {
		return friends;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenTimestamp() {
		return tokenTimestamp;
	}

	public void setTokenTimestamp(String tokenTimestamp) {
		this.tokenTimestamp = tokenTimestamp;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTimestamp() {
		return msgTimestamp;
	}

	public void setMsgTimestamp(String msgTimestamp) {
		this.msgTimestamp = msgTimestamp;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public boolean isCacheMsg() {
		return cacheMsg;
	}

	public void setCacheMsg(boolean cacheMsg) {
		this.cacheMsg = cacheMsg;
	}

	public Object getAdditionalMsg() {
		return additionalMsg;
	}

	public void setAdditionalMsg(Object additionalMsg) {
		this.additionalMsg = additionalMsg;
	}

	/**
	 * Jackson serializes through the instance getters, so the JSON includes the computed
	 * dencodeMessage and leaves out the static getters. On an IOException the stack trace is
	 * printed and null is returned.
	 */
	public String toAllString() {
		ObjectMapper objectMapper = new ObjectMapper();
		String json = null;
		try {
			json = objectMapper.writeValueAsString(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("[ ");
		sb.append("id=").append(id).append("; ");
		sb.append("userId=").append(userId).append("; ");
		sb.append("event=").append(event).append("; ");
		sb.append("msgProtocol=").append(msgProtocol).append("; ");
		sb.append("msgCode=").append(msgCode).append("; ");
		sb.append("msgType=").append(msgType).append("; ");
		sb.append("toUser=").append(toUser).append("; ");
		sb.append("friends=").append(friends).append("; ");
		sb.append("members=").append(members).append("; ");
		sb.append("userName=").append(userName).append("; ");
		// Unlike getDencodeMessage, a text message whose message field is null also falls through
		// to the placeholder, so decoding is never attempted on null.
		if(msgType!=null && msgType.equalsIgnoreCase(MsgType.TEXT.name()) && message!=null){
			if(VersionInfo.getCurrentVersionType() == VersionType.Release_Linux || 
					VersionInfo.getCurrentVersionType() == VersionType.Release_Win || 
					VersionInfo.getCurrentVersionType() == VersionType.Debug_Linux){
				sb.append("message=").append(Base64Encytion.dencodeEncytion(message)).append("; ");
			}else{
				sb.append("message=").append(message).append("; ");
			}
		}else{
			sb.append("message=").append(IMGMSG).append("; ");
		}
		// otherMsg is always base64-decoded when present, whatever the version type.
		if(otherMsg!=null){
			sb.append("otherMsg=").append(Base64Encytion.dencodeEncytion(otherMsg)).append("; ");
		}else{
			sb.append("otherMsg=").append(otherMsg).append("; ");
		}
		sb.append("deviceName=").append(deviceName).append("; ");
		sb.append("deviceType=").append(deviceType).append("; ");
		sb.append("token=").append(token).append("; ");
		sb.append("tokenTimestamp=").append(tokenTimestamp).append("; ");
		sb.append("msgTimestamp=").append(msgTimestamp).append("; ");
		sb.append("cacheMsg=").append(cacheMsg).append("; ");
		// additionalMsg is printed through its own toString, or as "null" when it is not set.
		sb.append("additionalMsg=").append(additionalMsg).append(" ]");
		return sb.toString();
	}

}
