/*
 * Runs a Socket.IO push server with a root listener set and a "/country" namespace, and keeps the
 * logged-in users in in-memory maps. A client logs in through register_Event with a user id and,
 * optionally, a token, token timestamp, device name and friend list. When the same id logs in
 * again, the two tokens and timestamps are compared to settle it; the caches are then filled,
 * online friends are acknowledged, queued messages are flushed and friends are told the user is
 * online. Private, withdraw and friend messages go through sendToUser, which queues a message per
 * user in userId_UnSendMsg when the user is absent, the ack fails or the ack times out and caching
 * was asked for; those queues are drained on the user's next registration. A disconnect notifies
 * friends, drops the user's caches but keeps the token, and records a last-active time that later
 * ages out stale tokens. lanuch must run first because it creates server and server_namespace, and
 * stop tears them down.
 */
package com.renlelio.services.pushmsg.server;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.BroadcastAckCallback;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.MultiTypeArgs;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dorrerio.common.util.DateFormatUtil;
import com.dorrerio.common.util.OSInfo;
import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.services.pushmsg.common.constants.VersionInfo;
import com.renlelio.services.enums.MsgCode;
import com.renlelio.services.enums.MsgProtocol;
import com.renlelio.services.enums.MsgStatus;
import com.renlelio.services.enums.OperateType;
import com.renlelio.services.initsys.ServiceRuntimeInfo;
import com.renlelio.services.pushmsg.model.MsgObject;
import com.renlelio.services.pushmsg.service.MsgService;
import com.renlelio.services.tasks.ScheduledExecutor;
import com.renlelio.services.utils.DateCompareUtil;
import com.renlelio.services.utils.EventConvertUtil;
import com.renlelio.services.utils.ImgUtil;
import com.renlelio.services.utils.JSONUtil;
import com.renlelio.services.utils.ListUtil;
import com.renlelio.services.utils.MsgFormat;
import com.renlelio.services.utils.MsgObjectFactory;
import com.renlelio.services.utils.MsgUtil;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息推送服务器
 */
@Service
public class MessageLauncherNamespace {

	private static Logger log = LoggerFactory.getLogger(MessageLauncherNamespace.class.getName());
	@Autowired
	private MsgService msgService;
	/**
	 * Scheduled task runner that stop() shuts down before the socket server; the null check in
	 * stop lets the server stop even when nothing was injected.
	 */
	@Autowired
	private ScheduledExecutor taskService;
	// 当前登陆的用户id--连接 对应关系
	private BiMap<String, SocketIOClient> onLineUserId_socket = Maps.synchronizedBiMap(HashBiMap.<String, SocketIOClient> create());
	// 服务器当前在线用户id列表,线程安全
	private List<String> currentOnLineUserList = Collections.synchronizedList(new ArrayList<String>());
	// 用户id--设备对应关系
	private Map<String, String> onLineUserId_device = new ConcurrentHashMap<String, String>();
	// 用户id--token,tokenTimestamp 对应关系
	private ConcurrentHashMap<String, String[]> onLineUserId_token = new ConcurrentHashMap<String, String[]>();
	// 用户id--好友列表对应关系
	private ConcurrentHashMap<String, ConcurrentLinkedQueue<String>> onLineUserId_friends = new ConcurrentHashMap<String, ConcurrentLinkedQueue<String>>();
	// 离线用户的最后在线时间 当前在线用户不再保存
	private Map<String, String> userId_lastActiveTime = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	// 用户id--未发送消息队列 对应关系
	private Map<String, ConcurrentLinkedQueue<Object>> userId_UnSendMsg = Collections
			.synchronizedMap(new LinkedHashMap<String, ConcurrentLinkedQueue<Object>>());

	/**
	 * Default values only; lanuch overwrites both from MsgConfiguration before they are used for
	 * binding or in the startup log line.
	 */
	private String messageServerIP = "localhost";
	private int messageServerPort = 9092;
	/**
	 * Null until lanuch builds it and reset to null by stop, so isRunning reports on this field
	 * alone.
	 */
	private SocketIOServer server = null;

	/**
	 * Path of the namespace that carries the per-user events; listeners registered through
	 * server.getNamespace(NAMESPACE) reach the same namespace that lanuch created with
	 * addNamespace.
	 */
	private String NAMESPACE = "/country";
	/**
	 * Assigned in lanuch before registeNamespaceEvent runs, which dereferences it straight away.
	 */
	private SocketIONamespace server_namespace = null;
	/**
	 * Cap on HTTP (polling) request content: 6553600 bytes, which is 6.25 MiB.
	 */
	private int MaxHttpContentLength = 6553600;
	/**
	 * Cap on one websocket frame: 655360 bytes, which is 640 KiB. It bounds the image payloads
	 * handled by img1_Event, img_Event and imgIOS_Event on the websocket transport.
	 */
	private int MaxFramePayloadLength = 655360;

	/**
	 * JSON key that sendToUser reads from a client's ack. An ack such as {"result":"success"}
	 * counts as delivered, and the value is compared ignoring case.
	 */
	private final String CLIENT_RESULT = "result";
	private final String CLIENT_SUCCESS = "success";

	/**
	 * 启动消息推送服务
	 * 
	 * @throws Exception
	 */
	public boolean lanuch() throws Exception {
		// Read on every launch, so a stop followed by a new lanuch picks up the current
		// MsgConfiguration values.
		messageServerIP = MsgConfiguration.messageServerIP;
		messageServerPort = MsgConfiguration.messageServerPort;
		Configuration config = new Configuration();
		config.setHostname(messageServerIP);
		config.setPort(messageServerPort);
		// Ping timeout and interval decide how soon a silent client is dropped, and a drop fires
		// the disconnect listeners that clean up the user caches.
		config.setPingTimeout(MsgConfiguration.pingTimeout_milliseconds);
		config.setPingInterval(MsgConfiguration.pingInterval_milliseconds);
		config.setMaxHttpContentLength(MaxHttpContentLength);
		config.setMaxFramePayloadLength(MaxFramePayloadLength);
		config.getSocketConfig().setReuseAddress(true);// 停止后可在同一端口重新启动
		// The native epoll transport exists only on Linux, so other systems keep the default NIO
		// transport.
		if (OSInfo.isLinux()) {
			config.setUseLinuxNativeEpoll(true);// Linux系统设置
		}
		server = new SocketIOServer(config);
		// The namespace has to exist before the listener registration below, because every
		// namespace listener is attached to it.
		server_namespace = server.addNamespace(NAMESPACE);
		// When enabled, four fixed ids are listed as online with no socket, so online checks
		// report them online while sendToUser finds no socket and queues for them.
		if (MsgConfiguration.loadTestData) {
			initTestData();
		}
		// 注册消息服务器事件
		registeServerEvent();
		// 注册命名空间事件
		registeNamespaceEvent();

		// 启动消息服务器
		try {
			// start binds the configured host and port. By this point both listener sets are
			// attached.
			server.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			log.error(MsgFormat.error("当前版本: %s", VersionInfo.CurrentVersion));
			log.error(MsgFormat.error("当前版本类型: %s", VersionInfo.getCurrentVersionType()));
			log.error(MsgFormat.error("消息服务启动失败,配置的 ip=%s ,port=%s", messageServerIP, messageServerPort));
			log.error(MsgFormat.error("消息服务启动失败,config.getHostname=%s ,config.getPort=%s  ", config.getHostname(), config.getPort()));
			// On a failed start the half-built server is stopped and the exception rethrown, so
			// lanuch either returns true or throws and never returns false.
			server.stop();
			throw e;
		}

	}

	/**
	 * Adds the ids to currentOnLineUserList only. The socket, device, token and friend maps get no
	 * entries for them.
	 */
	private void initTestData() {
		currentOnLineUserList.add("testUser111");
		currentOnLineUserList.add("testUser222");
		currentOnLineUserList.add("testUser333");
		currentOnLineUserList.add("testUser444");
	}

	/**
	 * 注册命名空间事件
	 * 
	 * @throws InterruptedException
	 */
	@SuppressWarnings("unchecked")
	private void registeNamespaceEvent() throws InterruptedException {
		// registeNamespaceEvent attaches every namespace handler. The handlers share the instance
		// caches and answer through ack data or sendEvent, and most of them catch their own
		// exceptions and turn them into a FAILED ack.
		log.info(MsgFormat.info("启动消息服务器,默认命名空间： %s ,监听IP: %s 端口：%s", NAMESPACE, messageServerIP, messageServerPort));

		// Connecting to the namespace only gets a confirmation event. Nothing is cached until the
		// client sends register_Event.
		server_namespace.addConnectListener(new ConnectListener() {
			@Override
			public void onConnect(SocketIOClient client) {
				log.info(MsgFormat.info("server_namespace 您已链接上,登陆的是命名空间消息服务器 sid ：" + String.valueOf(client.getSessionId())));
				client.sendEvent("connect_Namespace_Event", MsgStatus.SUCCESS, MsgCode.CONNECT_NAMESPACE_SUCCESS);
			}
		});
		// Test echo: the payload comes back in the ack and then again as an event whose ack
		// callback waits 10 seconds, which is the library's timeout unit.
		server_namespace.addEventListener("testMsg_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient client, MsgObject data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("server_namespace 测试事件"));
				ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK, data);

				client.sendEvent("testMsg_Event", new AckCallback<Object>(Object.class, 10) {
					@Override
					public void onSuccess(Object result) {
						log.info(MsgFormat.info("接收到客户端发来的回执 result:", result));
					}
				}, MsgStatus.SUCCESS, data);

			}
		});
		// Login handler. It validates the uid, decides between first login, reconnect, takeover
		// and rejection, updates the caches, then acks, flushes queued messages and notifies
		// online friends, in that order.
		server_namespace.addEventListener("register_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient socketIOClient, MsgObject msgObject, AckRequest ackRequest) {
				log.info(MsgFormat.info("server_namespace 用户注册, 当前用户总数 ： " + server_namespace.getAllClients().size()));
				try {
					log.info(new StringBuilder("------用户注册提交数据 :").append("msgObject = ").append(msgObject).toString());
					// A null payload or an empty uid is thrown here and caught at the bottom,
					// which sends FAILED, MSG_ERR and the message text.
					if (msgObject == null) {
						throw new Exception(" Not As Yet Received Data");
					}
					MsgObject msg = msgObject;
					String uid = msg.getUserId();
					if (StringUtils.isEmpty(uid)) {
						throw new Exception("数据异常:uid是空");
					}
					// A uid that is not yet in the online list is cached straight away, with no
					// token comparison.
					if (!currentOnLineUserList.contains(uid)) {
						log.info(MsgFormat.info("------用户首次登陆,设备 : %s ,提交数据 msg = %s", msg.getDeviceName(), msg));
						addUserInfoToCache(uid, socketIOClient, msg);
					} else {
						log.info(MsgFormat.info("------用户登陆,判断是否重复登陆 : %s ,提交数据 msg = %s", msg.getDeviceName(), msg));
						String newToken = msg.getToken();
						String newTokenTimestamp = msg.getTokenTimestamp();
						// The uid is already online. Without a token the new socket simply
						// replaces the old one (else branch below).
						if (StringUtils.isNotEmpty(newToken)) {
							if (onLineUserId_token.containsKey(uid)) {
								String[] oldtoken = onLineUserId_token.get(uid);
								String oldToken = oldtoken[0];
								String oldTokenTimestamp = oldtoken[1];
								// Both timestamps must be non-empty to compare them. Otherwise the
								// login is rejected and the existing session is left untouched.
								if (StringUtils.isEmpty(newTokenTimestamp) || StringUtils.isEmpty(oldTokenTimestamp)) {
									String err = MsgFormat.error("用户登陆失败,数据错误:时间戳为空 newTokenTimestamp = %s , oldTokenTimestamp = %s", newTokenTimestamp, oldTokenTimestamp);
									log.error(err);
									throw new Exception(err);
								}
								log.debug(MsgFormat.debug("日期比较 newTokenTimestamp = %s ,oldTokenTimestamp = %s ", newTokenTimestamp, oldTokenTimestamp));
								// 比较新日期和已有日期的大小
								int timestampDiff = DateCompareUtil.compareDateTime(newTokenTimestamp, oldTokenTimestamp, true);

								// The same token with the same timestamp is a reconnect of one
								// session, so the old socket entry and the token are dropped and
								// rebuilt for the new socket. The same token with a different
								// timestamp is rejected as bad data.
								if (oldToken.equalsIgnoreCase(newToken)) {
									if (timestampDiff == 0) {
										log.info(MsgFormat.info("用户连接重连 uid = %s , 当前token = %s", uid, "***"));
										// 删掉旧的缓存client,再缓存新的
										removeUserInfoFromCache(uid, true);
										addUserInfoToCache(uid, socketIOClient, msg);
									} else {
										String err = MsgFormat.error("用户登陆失败,token相同,tokenTimestamp却不相同, 数据错误 uid = %s , 当前newToken = %s , newTokenTimestamp = %s", uid, "***", newTokenTimestamp);
										log.error(err);
										throw new Exception(err);
									}
								} else {
									// Different tokens. Example: stored token A at 10:00 and new
									// token B at 10:05 gives a positive diff, so the old socket
									// receives REPEAT_LOGIN and the caches move to the new socket.
									// If B came with 09:55 instead, the diff is negative, the new
									// socket receives TOKEN_EXPIRE and the login fails.
									log.warn(MsgFormat.warn("用户重复登陆 uid = %s , 旧token = %s , 新newToken = %s", uid, "***", "***"));
									// 找到旧的client
									SocketIOClient originalClient = onLineUserId_socket.get(uid);
									// A listed uid with no socket, as with the test ids, cannot be
									// told about the takeover, so the login fails through the
									// catch below.
									if (originalClient == null) {
										throw new Exception(MsgFormat.error("向好友发消息失败,errmsg : originalClient is null"));
									}
									// timestampDiff > 0: 通知原连接重复登陆,新用户覆盖老用户
									if (timestampDiff > 0) {
										log.info(MsgFormat.info("用户重复登陆  uid = %s , 当前newToken = %s , newTokenTimestamp = %s", uid, "***", newTokenTimestamp));
										originalClient.sendEvent("systemAppMsg_Event", MsgProtocol.REPEAT_LOGIN, newToken);
										// 新的用户覆盖老用户
										removeUserInfoFromCache(uid, true);
										addUserInfoToCache(uid, socketIOClient, msg);
									}
									// 比较时间大小,等,不正常现象
									else if (timestampDiff == 0) {
										String err = MsgFormat.error("用户登陆失败,token不相同,tokenTimestamp却相同, 数据错误 uid = %s , 当前newToken = %s , newTokenTimestamp = %s", uid, "***", newTokenTimestamp);
										log.error(err);
										throw new Exception(err);
									}
									// timestampDiff < 0: 通知当前连接token失效,此次登陆失败
									else {
										log.info(MsgFormat.info("用户token失效 uid = %s , 当前newToken = %s , newTokenTimestamp = %s", uid, "***", newTokenTimestamp));
										socketIOClient.sendEvent("systemAppMsg_Event", MsgProtocol.TOKEN_EXPIRE, newToken);
										ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.NO_DATA);
										// Returning here skips the broadcasts, the queue flush and
										// the friend notice, and the original session keeps its
										// cache entries.
										return;
									}
								}

							} else {
								// Online but with no stored token: the token is kept only when the
								// timestamp parses as a date-time, and a parse exception fails the
								// login. addUserInfoToCache stores the same pair again.
								log.info(MsgFormat.info("系统未记录token开始记录, uid = %s , token = %s , tokenTimestamp = %s", uid, "***", newTokenTimestamp));
								try {
									if (DateCompareUtil.isDateTime(newTokenTimestamp)) {
										onLineUserId_token.put(uid, new String[] { newToken, newTokenTimestamp });
									}
								} catch (Exception e) {
									log.error(e.getMessage());
									throw new Exception(e);
								}
								addUserInfoToCache(uid, socketIOClient, msg);
							}
						} else {
							log.info("未登陆用户,没有token");
							addUserInfoToCache(uid, socketIOClient, msg);
						}

						log.debug(MsgFormat.debug("当前用户注册成功 uid = %s ", uid));
					}
					log.info(MsgFormat.info("server_namespace 当前登陆总数： " + server_namespace.getAllClients().size()));
					printLog("用户注册");
					// This stays null when no friends were sent. sendMsgToOnlineUser accepts null
					// and only logs.
					List<String> onlineFriendsList = null;
					String onlineFriendsString;
					// With no friend list the ack carries the NO_DATA name in place of a friend
					// string.
					if (StringUtils.isEmpty(msg.getFriends())) {
						onlineFriendsString = MsgCode.NO_DATA.name();
					} else {
						// The friend ids from this login are appended to any queue already cached
						// for the uid, and checkIsFriend and sendMsgToMyAllFriend read that queue
						// later.
						List<String> friendList = ListUtil.stringToList(msg.getFriends().trim());
						log.debug(MsgFormat.debug("要记录的当前用户的好友列表 ： " + friendList));
						addManyFriendsToCache(uid, friendList);
						log.debug(MsgFormat.debug("当前用户的好友列表 ： " + onLineUserId_friends.get(uid)));
						// The online subset is turned into a string here with no NO_DATA
						// substitution, unlike getOnlineMyFriendsString.
						onlineFriendsList = getOnlineMyFriendsList(friendList);
						onlineFriendsString = ListUtil.listToString(onlineFriendsList);
						log.debug(MsgFormat.debug("当前用户的好友列表中在线好友 ： " + onlineFriendsString));
					}
					// 广播在线用户表
					if (MsgConfiguration.onlineUserList) {
						server_namespace.getBroadcastOperations().sendEvent("onlineUserList_Event", MsgStatus.SUCCESS, currentOnLineUserList);
					}
					// 广播当前用户登陆通知
					if (MsgConfiguration.broadcast_user_login) {
						server_namespace.getBroadcastOperations().sendEvent("userLogin_Event", MsgStatus.SUCCESS, uid);
					}
					// 将当前用户的好友列表的在线好友信息返回给登陆人
					ackRequest.sendAckData(MsgStatus.SUCCESS, ServiceRuntimeInfo.ClientConfig, onlineFriendsString);
					// 遍历当前用户的未发消息,逐个发送
					sendUnSendMsgToClient(uid);
					// 向自己好友发消息说自己上线了
					sendMsgToOnlineUser(onlineFriendsList, "sendtoFriends_Event", MsgProtocol.USER_LOGIN, MsgObjectFactory.newMsgObject(uid));
				} catch (Exception e) {
					// Every failure above ends here, so the client always gets a FAILED ack with
					// the exception text for a rejected login.
					e.printStackTrace();
					log.error(MsgFormat.error("登陆失败,msg=%s", e.getMessage()));
					ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "数据异常:" + e.getMessage());
				}
			}
		});

		/**
		 * 查询自己的在线好友列表
		 */
		server_namespace.addEventListener("onlineMyFriendsList_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient socketIOClient, MsgObject msgObject, AckRequest ackRequest) {
				try {
					log.info("------查询自己的在线好友列表 msgObject = " + msgObject);
					if (msgObject == null) {
						throw new Exception("没有接收到用户数据");
					}
					MsgObject msg = msgObject;
					String friendsAll = msg.getFriends();
					log.info(MsgFormat.info("查询指定用户是否在线friends： " + friendsAll));
					if (StringUtils.isEmpty(friendsAll)) {
						ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.NO_DATA);
					} else {
						String friends = getOnlineMyFriendsString(msg);
						ackRequest.sendAckData(MsgStatus.SUCCESS, friends);
					}
				} catch (Exception e) {
					e.printStackTrace();
					log.error(MsgFormat.error("查询自己的好友是否在线失败,msg=%s", e.getMessage()));
					ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "数据异常:" + e.getMessage());
				}
			}
		});

		/**
		 * 检查指定用户是否在线
		 */
		server_namespace.addEventListener("checkUserOnline_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient socketIOClient, MsgObject msgObject, AckRequest ackRequest) {
				try {
					log.info("------查询指定用户是否在线 msgObject = " + msgObject);
					if (msgObject == null) {
						throw new Exception("没有接收到用户数据");
					}
					MsgObject msg = msgObject;
					String friend = msg.getFriends();
					if (StringUtils.isEmpty(friend)) {
						throw new Exception("用户数据有误,friend是空");
					}
					log.info(MsgFormat.info("查询指定用户是否在线 friend = " + friend));
					if (currentOnLineUserList.contains(friend)) {
						log.warn(MsgFormat.warn("查询的用户在线 friend = %s", friend));
						socketIOClient.sendEvent("checkUserOnline_Event", MsgStatus.SUCCESS, MsgCode.ON_LINE);
						ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.ON_LINE);
					} else {
						socketIOClient.sendEvent("checkUserOnline_Event", MsgStatus.SUCCESS, MsgCode.OFF_LINE);
						ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.OFF_LINE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					log.error(MsgFormat.error("查询指定用户是否在线失败,msg=%s", e.getMessage()));
					ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "数据异常:" + e.getMessage());
				}
			}
		});

		// Explicit logout. The checks before the try throw out of the listener with no ack, and
		// isBoundClient limits a socket to logging out the uid it registered.
		server.getNamespace(NAMESPACE).addEventListener("userExit_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient client, MsgObject msgObject, AckRequest ackRequest) throws Exception {
				if (msgObject == null) {
					throw new Exception("没有接收到用户数据");
				}
				MsgObject msg = msgObject;
				String uid = msg.getUserId();
				if (StringUtils.isEmpty(uid)) {
					throw new Exception("用户数据有误,id是空");
				}
				if (!isBoundClient(uid, client)) {
					throw new Exception("用户数据有误,id与连接不符");
				}
				try {
					log.info(MsgFormat.info("有用户退出 msg = %s", msg));
					// 通知好友用户退出
					sendMsgToMyAllFriend("sendtoFriends_Event", uid, MsgProtocol.USER_EXIT);
					ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
					removeUserInfoFromCache(uid, true);
				} catch (Exception e) {
					e.printStackTrace();
					log.error(MsgFormat.error("用户退出,删除缓存的token失败,msg=%s", e.getMessage()));
					ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "数据异常:" + e.getMessage());
				}
			}
		});

		/**
		 * 私聊消息事件
		 */
		server.getNamespace(NAMESPACE).addEventListener("msg_Event", MsgObject.class, new DataListener<MsgObject>() {
			public void onData(SocketIOClient socketIOClient, MsgObject msgObject, AckRequest ackRequest) {
				log.debug(MsgFormat.debug("消息事件 data = " + msgObject));
				log.debug(MsgFormat.debug("消息事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested()));
				log.debug(MsgFormat.debug("消息事件 socketIOClient.getSessionId() = " + String.valueOf(socketIOClient.getSessionId())));
				log.debug(MsgFormat.debug("消息事件 socketIOClient.getTransport() = " + String.valueOf(socketIOClient.getTransport())));
				try {
					if (msgObject != null) {
						if (msgObject instanceof MsgObject) {
							msgObject.setEvent("msg_Event");
							msgObject.setMsgProtocol(MsgProtocol.GENERAL_PROTOCOL.name());
							msgObject.setMsgCode(MsgCode.ON_LINE.name());
							msgObject.setMsgTimestamp(DateFormatUtil.getCurrentDateTime());
							String uid = msgObject.getUserId();
							// The sender's uid must map to this very socket. A null or
							// unregistered uid has no socket, so the check fails.
							if (!isBoundClient(uid, socketIOClient)) {
								throw new Exception("用户数据有误,id与连接不符");
							}
							String toUser = msgObject.getToUser();
							// With caching enabled, only ids in the sender's cached friend queue
							// receive the message, and delivery failures are queued. The ack
							// returns FRIEND_GOOD or FRIEND_NON with the message id and otherMsg.
							if (MsgConfiguration.cache_user_unSendMsg) {
								if (checkIsFriend(uid, toUser)) {
									sendToUser("msg_Event", MsgProtocol.GENERAL_PROTOCOL, MsgStatus.SUCCESS, toUser, msgObject, true);
									ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.FRIEND_GOOD, msgObject.getId(), msgObject.getOtherMsg());
								} else {
									ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.FRIEND_NON, msgObject.getId(), msgObject.getOtherMsg());
								}
							} else {
								// Without caching the message goes straight to the socket with no
								// ack callback, so nothing is queued or retried.
								SocketIOClient toSocketIoClient = onLineUserId_socket.get(toUser);
								if (StringUtils.isNotEmpty(toUser) && toSocketIoClient != null) {
									log.debug(MsgFormat.debug("发给对方, toUser = " + toUser));
									toSocketIoClient.sendEvent("msg_Event", MsgProtocol.GENERAL_PROTOCOL, MsgStatus.SUCCESS, msgObject);
									ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK, msgObject.getId());
								} else {
									log.debug(MsgFormat.debug("对方不在线, toUser = " + toUser));
									// The offline reply travels as one list argument, so the
									// client receives a single array holding SUCCESS, OFF_LINE and
									// NO_DATA instead of three separate values.
									List<Object> list = new ArrayList<Object>();
									list.add(MsgStatus.SUCCESS);
									list.add(MsgCode.OFF_LINE);
									list.add(MsgCode.NO_DATA);
									ackRequest.sendAckData(list);
								}
							}
						} else {
							log.debug(MsgFormat.debug("msgObject is not MsgObject"));
							ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "消息格式不正确:不是MsgObject消息对象");
						}
					} else {
						throw new Exception("没有接收到用户数据");
					}

				} catch (Exception e) {
					e.printStackTrace();
					String err = MsgFormat.error("%s消息发送失败,msg=%s", "数据异常:", e.getMessage());
					log.error(err);
					ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, err);
				}
			}

			// Membership is read from the queue filled at registration and by FRIEND_ADD and
			// FRIEND_DELETE handling. A sender with no cached queue has no friends.
			private boolean checkIsFriend(String uid, String toUser) {
				if (onLineUserId_friends.containsKey(uid)) {
					return onLineUserId_friends.get(uid).contains(toUser);
				}
				return false;
			}
		});

		// Forwards a withdraw request to toUser with caching on, so an offline receiver gets it on
		// the next login. Both the message id and toUser are required.
		server.getNamespace(NAMESPACE).addEventListener("msgWithdraw_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient socketIOClient, MsgObject msgObject, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("撤回消息事件,撤回的消息 msg = " + msgObject));
				try {
					if (msgObject == null) {
						throw new Exception("消息撤回事件没有接收到用户数据");
					}
					if (StringUtils.isEmpty(msgObject.getId()) || StringUtils.isEmpty(msgObject.getToUser())) {
						String err = MsgFormat.error("撤回消息发送失败,消息id或者用户id为空,msg=%s", msgObject);
						log.error(err);
						throw new Exception("数据异常:" + err);
					}
					msgObject.setEvent("msgWithdraw_Event");
					msgObject.setMsgProtocol(MsgProtocol.GENERAL_PROTOCOL.name());
					msgObject.setMsgCode(MsgCode.ON_LINE.name());
					String creatTimestamp = DateFormatUtil.getCurrentDateTime();
					msgObject.setMsgTimestamp(creatTimestamp);
					String toUser = msgObject.getToUser();
					sendToUser("msgWithdraw_Event", MsgProtocol.GENERAL_PROTOCOL, MsgStatus.SUCCESS, toUser, msgObject, true);
					ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
					log.debug(MsgFormat.debug("撤回消息事件发送成功"));
				} catch (Exception e) {
					e.printStackTrace();
					ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "数据异常:" + e.getMessage());
				}
			}
		});

		/**
		 * 群发好友消息事件
		 */
		server.getNamespace(NAMESPACE).addEventListener("sendtoFriends_Event", MsgObject.class, new DataListener<MsgObject>() {
			public void onData(SocketIOClient socketIOClient, MsgObject msgObject, AckRequest ackSender) {
				log.info(MsgFormat.info("向好友发送消息事件 data = " + msgObject));
				try {
					if (msgObject == null) {
						throw new Exception("没有接收到用户数据");
					}
					if (msgObject instanceof MsgObject) {
						MsgObject msg = msgObject;
						msg.setEvent("sendtoFriends_Event");
						String creatTimestamp = DateFormatUtil.getCurrentDateTime();
						msg.setMsgTimestamp(creatTimestamp);
						String uid = msg.getUserId();
						if (StringUtils.isEmpty(msg.getFriends())) {
							log.debug("没有好友列表,不能发送数据");
							ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_FAILED, "Friends Is Empty");
						} else {
							// The protocol must name a MsgProtocol constant. An empty or unknown
							// name makes valueOf throw, which ends in a FAILED ack.
							String protocol = msg.getMsgProtocol();
							MsgProtocol msgProtocol = MsgProtocol.None;
							try {
								if (StringUtils.isEmpty(protocol)) {
									log.debug("协议未指定");
								}
								msgProtocol = MsgProtocol.valueOf(protocol);
							} catch (Exception e) {
								e.printStackTrace();
								throw new Exception("协议未指定,或者转换出错, errmsg = " + e.getMessage());
							}

							log.debug(MsgFormat.debug("向好友广播消息, msgType = %s", msgProtocol));
							boolean cacheMsg = false;
							// Only the friend-apply, add, delete, info-modify and other protocols
							// are queued for friends who miss them, and every other protocol is
							// sent once.
							if (msgProtocol == MsgProtocol.FRIEND_APPLY || msgProtocol == MsgProtocol.FRIEND_ADD || msgProtocol == MsgProtocol.FRIEND_DELETE
									|| msgProtocol == MsgProtocol.FRIEND_INFOMODIFY || msgProtocol == MsgProtocol.OTHER_PROTOCOL) {
								cacheMsg = true;
							}
							List<String> friendList = ListUtil.stringToList(msg.getFriends().trim());
							// i starts at 1 and rises once per id, so the ack's i - 1 is the
							// number of ids sent to. Example: "a,b,c" gives i = 4 and an ack count
							// of 3.
							int i = 1;
							log.debug(MsgFormat.debug("当前用户的在线好友列表,uid = %s ,好友列表 = %s", msg.getUserId(), onLineUserId_friends.get(msg.getUserId())));
							for (String friendID : friendList) {
								log.info(MsgFormat.info("向好友发消息,发给第 %s 个好友, toUser = %s , msgType = %s , cacheMsg=%s", i, friendID, msgProtocol, cacheMsg));
								sendToUser("sendtoFriends_Event", msgProtocol, MsgStatus.SUCCESS, friendID, msg, cacheMsg);
								i++;
							}

							// The sender's own queue is only logged here and left unchanged.
							final ConcurrentLinkedQueue<Object> unsendQueue = userId_UnSendMsg.get(uid);
							if (unsendQueue != null) {
								for (Object unsendmsg : unsendQueue) {
									log.debug(MsgFormat.debug("向好友广播消息,发送完后的缓存消息 : unSendMsg = %s ", unsendmsg));
								}
							} else {
								log.debug(MsgFormat.debug("向好友广播消息,处理完后无缓存的消息"));
							}
							// 如果是添加,删除好友协议,服务器也需要缓存记录
							if (msgProtocol == MsgProtocol.FRIEND_ADD || msgProtocol == MsgProtocol.FRIEND_DELETE) {
								handlerAppMsg(msg, friendList);
							}
							ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK, i - 1);

							// 用户退出协议,通知好友后删除自己的缓存
							if (msgProtocol == MsgProtocol.USER_EXIT) {
								removeUserInfoFromCache(msg.getUserId(), true);
							}
						}
					} else {
						log.debug(MsgFormat.debug("msgObject is not MsgObject"));
						ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "消息格式不正确:不是MsgObject消息对象");
					}
				} catch (Exception e) {
					e.printStackTrace();
					String err = MsgFormat.error("%s向好友发消息,消息发送失败,msg=%s", "数据异常:", e.getMessage());
					log.error(err);
					ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, err);
				}

			}
		});

		// Checks that a protocol is present and acks MSG_OK. The message is only logged, and a
		// missing payload or protocol throws out of the listener with no ack.
		server.getNamespace(NAMESPACE).addEventListener("systemAppMsg_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient client, MsgObject msgObject, AckRequest ackSender) throws Exception {
				if (msgObject == null) {
					throw new Exception("没有接收到用户数据");
				}
				MsgObject msg = msgObject;
				if (StringUtils.isEmpty(msg.getMsgProtocol())) {
					throw new Exception("系统处理消息失败,协议为空");
				}
				try {
					log.info(MsgFormat.info("开始处理系统消息,msg=%s", msg));
					log.info(MsgFormat.info("当前缓存的未发送消息数量,size = %s", userId_UnSendMsg.keySet().size()));
					ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
				} catch (Exception e) {
					e.printStackTrace();
					log.error(MsgFormat.error("处理系统消息失败,msg=%s", e.getMessage()));
					ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "数据异常:" + e.getMessage());
				}
			}
		});

		/**
		 * 命名空间内广播消息
		 */
		server.getNamespace(NAMESPACE).addEventListener("groupMsg_Event", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient client, MsgObject msgObject, AckRequest ackRequest) {
				log.info(MsgFormat.info("发往本组,命名空间广播事件 msgObject = " + msgObject));
				log.info(MsgFormat.info("发往本组,命名空间广播事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested()));
				log.info(MsgFormat.info("发往本组,命名空间广播事件 client.getSessionId() = " + String.valueOf(client.getSessionId())));
				log.info(MsgFormat.info("发往本组,命名空间广播事件 client.getTransport() = " + String.valueOf(client.getTransport())));
				try {
					server.getNamespace(NAMESPACE).getBroadcastOperations().sendEvent("groupMsg_Event", MsgStatus.SUCCESS, msgObject);
					ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
				} catch (Exception e) {
					e.printStackTrace();
					ackRequest.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR);
				}
			}
		});

		// Logs plain "message" events and sends no reply.
		server.getNamespace(NAMESPACE).addEventListener("message", Object.class, new DataListener<Object>() {
			public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("server_namespace监听send事件,数据已收到  data = " + data));
			}
		});

		/***
		 * 图片事件
		 */

		server.getNamespace(NAMESPACE).addEventListener("img1_Event", byte[].class, new DataListener<byte[]>() {
			@Override
			public void onData(SocketIOClient client, byte[] data, AckRequest ackRequest) {
				log.debug(MsgFormat.debug("-------接收到用户上传的数据 data.length = " + data.length));
				client.sendEvent("img1_Event", data);
				ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
			}
		});

		// Arguments are decoded as byte[], String and MsgObject. The forward uses the image seen
		// in earlier arguments, so the bytes must come before the MsgObject or null image data is
		// sent.
		server.getNamespace(NAMESPACE).addMultiTypeEventListener("img_Event", new MultiTypeEventListener() {
			@Override
			public void onData(SocketIOClient client, MultiTypeArgs multiTypeArgs, AckRequest ackSender) throws Exception {
				int size = multiTypeArgs.size();
				log.info("------文件size : " + size);
				byte[] fileAndroid = null;
				String fileIos = null;
				for (Iterator<Object> it = multiTypeArgs.iterator(); it.hasNext();) {
					Object data = it.next();
					if (data instanceof byte[]) {
						log.debug(MsgFormat.debug("图片数据 data : " + data));
						// The same image is kept twice, as raw bytes for non-iOS receivers and as
						// a base64 string for iOS ones, and the raw bytes are echoed to the
						// sender.
						fileAndroid = (byte[]) data;
						fileIos = ImgUtil.byteArrayTo64String((byte[]) data);
						client.sendEvent("img_Event", MsgStatus.SUCCESS, fileAndroid);
					} else if (data instanceof String) {
						log.debug(MsgFormat.debug("图片转发,是String数据 data : " + data));
					} else if (data instanceof MsgObject) {
						log.debug(MsgFormat.debug("图片转发,是MsgObject数据 data : " + data));
						MsgObject msg = (MsgObject) data;
						String toUser = msg.getToUser();
						// The target's device name, recorded at registration, picks the format. A
						// target with no device entry gets a DEVICE_NOT_REGISTER ack.
						String deviceName = onLineUserId_device.get(toUser);
						if (StringUtils.isNotEmpty(deviceName)) {
							SocketIOClient toSocketIoClient = onLineUserId_socket.get(toUser);
							sendToUserByte(toUser, deviceName, toSocketIoClient, ackSender, fileIos, fileAndroid);
						} else {
							log.warn(MsgFormat.warn("图片转发,没有注册设备,不能发送"));
							ackSender.sendAckData(MsgStatus.FAILED, MsgCode.DEVICE_NOT_REGISTER);
						}
					} else {
						log.error(MsgFormat.error("未找到匹配的转换对象 data=" + data));
						ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "未找到匹配的转换对象:");
					}
				}
			}
		}, byte[].class, String.class, MsgObject.class);

		// iOS variant: the image arrives as a base64 String, and every argument is echoed back to
		// the sender before it is handled.
		server.getNamespace(NAMESPACE).addMultiTypeEventListener("imgIOS_Event", new MultiTypeEventListener() {
			@Override
			public void onData(SocketIOClient client, MultiTypeArgs multiTypeArgs, AckRequest ackSender) throws Exception {
				int size = multiTypeArgs.size();
				log.info(MsgFormat.info("------ImgIOSEvent , size : " + size));
				String fileIos = null;
				byte[] fileAndroid = null;
				for (Iterator<Object> it = multiTypeArgs.iterator(); it.hasNext();) {
					Object data = it.next();
					client.sendEvent("imgIOS_Event", data);
					if (data instanceof String) {
						// IOS直接传base64的字符串
						log.debug("图片转发,是String数据 data : " + data);
						// The string is adjusted by MsgUtil.replaceForIOSBase64String and then
						// decoded to bytes for non-iOS receivers, while the original string is
						// kept for iOS ones.
						fileAndroid = ImgUtil.base64StrToByte(MsgUtil.replaceForIOSBase64String((String) data));
						fileIos = (String) data;
					} else if (data instanceof MsgObject) {
						log.debug("图片转发,是Object数据 data : " + data);
						MsgObject msg = (MsgObject) data;
						String toUser = msg.getToUser();
						String deviceName = onLineUserId_device.get(toUser);
						if (StringUtils.isNotEmpty(deviceName)) {
							SocketIOClient toSocketIoClient = onLineUserId_socket.get(toUser);
							sendToUserByte(toUser, deviceName, toSocketIoClient, ackSender, fileIos, fileAndroid);
						} else {
							log.warn(MsgFormat.warn("图片转发,没有注册设备,不能发送"));
							ackSender.sendAckData(MsgStatus.FAILED, MsgCode.DEVICE_NOT_REGISTER);
						}
					} else {
						log.error("未找到匹配的转换对象 data=" + data);
						ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR, "未找到匹配的转换对象:");
					}

				}
			}
		}, String.class, MsgObject.class);

		// 服务器与客户端的连接发生断开时触发
		server.getNamespace(NAMESPACE).addDisconnectListener(new DisconnectListener() {
			@Override
			public void onDisconnect(SocketIOClient socketIOClient) {
				// The inverse BiMap lookup finds the uid bound to this socket. It is null if the
				// socket never registered, or if a newer registration moved the uid to another
				// socket, so a replaced socket's disconnect leaves the new session alone.
				String userId = onLineUserId_socket.inverse().get(socketIOClient);
				log.info(String.format("%s 本组广播,用户组： %s 有用户退出,用户id ：%s ,SessionId=%s", "------", NAMESPACE, userId, socketIOClient.getSessionId()));
				log.info(String.format("%s 本组广播,用户组： %s 当前用户总数 server.getNamespace(NAMESPACE).getAllClients() ：%s ", "------", NAMESPACE, server.getNamespace(NAMESPACE).getAllClients().size()));
				if (StringUtils.isEmpty(userId)) {
					log.info(String.format("%s 本组广播,用户没有登陆,本组连接断开广播. NAMESPACE : %s", "------", NAMESPACE));
				} else {
					// 通知好友用户退出
					try {
						// Order matters: friends are notified while the friend queue still exists,
						// then the caches are cleared with the token kept, then the last-active
						// time is recorded. A duplicate last-active entry throws and is only
						// logged here.
						sendMsgToMyAllFriend("sendtoFriends_Event", userId, MsgProtocol.USER_EXIT);
						removeUserInfoFromCache(userId, false);
						addUserLastActiveTimeToCache(userId);// 保存自己最后在线时间
					} catch (Exception e) {
						log.error(MsgFormat.error("全网连接断开,发送给好友消息异常:" + e.getMessage()));
						e.printStackTrace();
					}
					if (MsgConfiguration.onlineUserList) {
						// The broadcast ack callback times out after 3000 seconds, since the
						// library counts this timeout in seconds. onClientTimeout is called for
						// each client that did not answer in time.
						server.getNamespace(NAMESPACE).getBroadcastOperations().sendEvent("onlineUserList_Event", MsgStatus.SUCCESS, currentOnLineUserList,
								new BroadcastAckCallback<Object>(Object.class, 3000) {
									@Override
									protected void onAllSuccess() {
										log.info("------本组广播成功");
									}

									@Override
									protected void onClientTimeout(SocketIOClient client) {
										log.error(MsgFormat.error("有客户端连接超时 : %s", client.getSessionId()));
									}
								});
					}

					// 广播当前用户退出通知
					if (MsgConfiguration.broadcast_user_exit) {
						// When enabled, the departing uid is broadcast as userExit_Event, with the
						// same 3000-second ack handling.
						server.getNamespace(NAMESPACE).getBroadcastOperations().sendEvent("userExit_Event", MsgStatus.SUCCESS, userId, new BroadcastAckCallback<Object>(Object.class, 3000) {
							@Override
							protected void onAllSuccess() {
								log.info("------本组广播成功");
							}

							@Override
							protected void onClientTimeout(SocketIOClient client) {
								log.error(MsgFormat.error("有客户端连接超时 : %s", client.getSessionId()));
							}
						});
					}
				}
			}
		});

		server.getNamespace(NAMESPACE).addEventListener("systemInfo_Event", Object.class, new DataListener<Object>() {
			@Override
			public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("server监听系统信息"));
				// Only loopback clients get the snapshot. Others get FAILED and MSG_ERR.
				if (!isFromLocalHost(client)) {
					ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR);
					return;
				}
				String json = getSystemInfo();
				log.info(MsgFormat.info("当前消息服务器状态 data = " + json));

				ackSender.sendAckData(MsgStatus.SUCCESS, json);
			}
		});

		/**
		 * 接收到系统发来的系统停止命令,停止服务
		 */
		server.getNamespace(NAMESPACE).addEventListener("systemStop_Event", Object.class, new DataListener<Object>() {
			@Override
			public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("接收到系统停止命令 data = %s", data));
				// A non-loopback caller is ignored without an ack.
				if (!isFromLocalHost(client)) {
					return;
				}
				// 不能在Netty事件线程上停止服务器,否则等待自身线程组关闭而死锁
				new Thread(new Runnable() {
					public void run() {
						stop();
					}
				}).start();
			}
		});

	}

	/**
	 * 注册消息服务器事件
	 * 
	 * @throws InterruptedException
	 */
	@SuppressWarnings("unchecked")
	private void registeServerEvent() throws InterruptedException {
		// 添加客户端事件监听器
		server.addConnectListener(new ConnectListener() {
			// 当有连接时触发
			@Override
			public void onConnect(SocketIOClient client) {
				log.info(MsgFormat.info("server 您已链接上,登陆的是全网消息服务器 SessionId ：" + String.valueOf(client.getSessionId())));
				log.info(MsgFormat.info("server 您已链接上,当前用户总数 server.getAllClients = %s ", server.getAllClients().size()));
				// Root connections receive two confirmations, connect_Event and "connect", each
				// with its own code.
				client.sendEvent("connect_Event", MsgStatus.SUCCESS, MsgCode.CONNECT_SUCCESS);
				client.sendEvent("connect", MsgStatus.SUCCESS, MsgCode.CONNECT);
			}
		});

		// 服务器广播消息
		server.addEventListener("broadcastAllUser_Event", Object.class, new DataListener<Object>() {
			// Relays any payload to every client through the server-wide broadcast operations and
			// acks the sender.
			public void onData(SocketIOClient socketIOClient, Object obj, AckRequest ackRequest) {
				log.info(MsgFormat.info("发往全网,广播事件 data = " + obj));
				log.info(MsgFormat.info("发往全网,广播事件 socketIOClient.getSessionId() = " + String.valueOf(socketIOClient.getSessionId())));
				// 给所有人广播消息
				server.getBroadcastOperations().sendEvent("broadcastAllUser_Event", MsgStatus.SUCCESS, obj);
				ackRequest.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
			}
		});

		server.addEventListener("systemInfo_Event", Object.class, new DataListener<Object>() {
			@Override
			public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("server监听系统信息"));
				if (!isFromLocalHost(client)) {
					ackSender.sendAckData(MsgStatus.FAILED, MsgCode.MSG_ERR);
					return;
				}
				String json = getSystemInfo();
				log.info(MsgFormat.info("当前消息服务器状态 data = " + json));

				ackSender.sendAckData(MsgStatus.SUCCESS, json);
			}
		});

		// Logs root "message" events and sends no reply.
		server.addEventListener("message", Object.class, new DataListener<Object>() {
			public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("server监听send事件,数据已收到  data = " + data));
			}
		});

		DataListener<Object> dataListener = new DataListener<Object>() {
			@Override
			public void onData(SocketIOClient client, Object data, AckRequest ackRequest) {
				System.out.println("------广播事件 data = " + data);
				System.out.println("------广播事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested());
				System.out.println("------广播事件 client.getSessionId() = " + String.valueOf(client.getSessionId()));
				System.out.println("------广播事件 client.getTransport() = " + String.valueOf(client.getTransport()));
			}
		};

		server.addListeners(dataListener);

		// Root-level version of the namespace disconnect cleanup. If a registered socket's
		// disconnect reaches both listeners, whichever runs second finds no uid in the inverse map
		// and only logs.
		server.addDisconnectListener(new DisconnectListener() {
			@Override
			public void onDisconnect(SocketIOClient socketIOClient) {
				String userId = onLineUserId_socket.inverse().get(socketIOClient);
				log.info(MsgFormat.info(" 全网广播,有用户退出,用户userId = %s , SessionId =%s ", userId, socketIOClient.getSessionId()));
				log.info(MsgFormat.info(" 全网广播,当前用户总数 server.getAllClients =  " + server.getAllClients().size()));
				if (StringUtils.isEmpty(userId)) {
					log.info(String.format("%s 全网广播,用户没有登陆,全网连接断开广播.", "------"));
				} else {
					// 通知好友用户退出
					try {
						sendMsgToMyAllFriend("sendtoFriends_Event", userId, MsgProtocol.USER_EXIT);
						removeUserInfoFromCache(userId, false);
						// 给离线用户记录最后在线时间
						addUserLastActiveTimeToCache(userId);
					} catch (Exception e) {
						log.error(MsgFormat.error("全网连接断开,发送给好友消息异常:" + e.getMessage()));
						e.printStackTrace();
					}

					// Unlike the namespace listener, this one logs a warning when the online-list
					// broadcast is switched off.
					if (MsgConfiguration.onlineUserList) {
						server.getBroadcastOperations().sendEvent("onlineUserList_Event", MsgStatus.SUCCESS, currentOnLineUserList, new BroadcastAckCallback<Object>(Object.class, 3000) {
							@Override
							protected void onAllSuccess() {
								log.info("------全网广播成功");
							}

							@Override
							protected void onClientTimeout(SocketIOClient client) {
								log.error(MsgFormat.error("有客户端连接超时 : %s", client.getSessionId()));
							}
						});
					} else {
						log.warn(MsgFormat.warn("发往全网不成功,全网广播功能未启用!"));
					}

					// 广播当前用户退出通知
					if (MsgConfiguration.broadcast_user_exit) {
						server.getBroadcastOperations().sendEvent("userExit_Event", MsgStatus.SUCCESS, userId, new BroadcastAckCallback<Object>(Object.class, 3000) {
							@Override
							protected void onAllSuccess() {
								log.info("------本组广播成功");
							}

							@Override
							protected void onClientTimeout(SocketIOClient client) {
								log.error(MsgFormat.error("有客户端连接超时 : %s", client.getSessionId()));
							}
						});
					}

				}
			}
		});

		// 接收到系统发来的系统停止命令,停止服务
		server.addEventListener("systemStop_Event", Object.class, new DataListener<Object>() {
			@Override
			public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
				log.info(MsgFormat.info("接收到系统停止命令 data = %s", data));
				// The same loopback check as the namespace stop handler, and stop again runs on
				// its own thread.
				if (!isFromLocalHost(client)) {
					return;
				}
				// 不能在Netty事件线程上停止服务器,否则等待自身线程组关闭而死锁
				new Thread(new Runnable() {
					public void run() {
						stop();
					}
				}).start();
			}
		});

	}

	/**
	 * 系统信息和停止命令只接受本机发来的连接
	 */
	private boolean isFromLocalHost(SocketIOClient client) {
		SocketAddress address = client.getRemoteAddress();
		return address instanceof InetSocketAddress && ((InetSocketAddress) address).getAddress().isLoopbackAddress();
	}

	/**
	 * 停止消息服务器,并释放资源
	 */
	public void stop() {
		// Tasks are shut down first. Then every client is disconnected before server.stop(), and
		// the field is nulled so isRunning turns false and a second call skips the server block.
		log.info("<<<<<<<<< MessageServer 即将停止...............");
		if (taskService != null) {
			log.info("<<<<<<<<< 定时任务 即将停止...............");
			taskService.shutdownTask(true);
		}
		if (server != null) {
			disAllConnect(server.getAllClients());
			server.stop();
			server = null;
		}
		log.info("------------------ MessageServer 已停止-----------------");
	}

	public boolean isRunning() {
		return server != null;
	}

	/**
	 * 断开所有客户端连接
	 * 
	 * @param clients
	 */
	private void disAllConnect(Collection<SocketIOClient> clients) {
		// Disconnects each client that getAllClients returned.
		for (SocketIOClient socketIOClient : clients) {
			log.info(MsgFormat.info("释放连接 SessionId = %s", socketIOClient.getSessionId()));
			socketIOClient.disconnect();
		}
	}

	/**
	 * 添加用户信息到缓存
	 * 
	 * @param uid
	 * @param socketIOClient
	 * @param msg
	 */
	private synchronized void addUserInfoToCache(String uid, SocketIOClient socketIOClient, MsgObject msg) throws Exception {
		// Synchronized on this, like the other cache-changing methods, so a login and a removal
		// for the same uid cannot interleave. Any failure is rethrown as a plain Exception with
		// the message prefixed.
		log.debug(MsgFormat.debug("添加缓存新数据 msg = %s", msg));
		try {
			// 添加登陆用户信息
			if (!currentOnLineUserList.contains(uid)) {
				currentOnLineUserList.add(uid);
			}
			// forcePut is needed because a BiMap allows one key per value. If this socket was
			// bound to "u1" and now registers as "u2", u1 loses its socket entry but stays in the
			// online list.
			if (!onLineUserId_socket.containsKey(uid)) {
				log.info(MsgFormat.info("首次添加一个用户的socket,SessionID = %s", socketIOClient.getSessionId()));
				// 如果是新的直接添加
				onLineUserId_socket.forcePut(uid, socketIOClient);
			} else {
				log.info(MsgFormat.info("发现旧的socket,SessionID = %s,删除旧的再添加新的socket,SessionID = %s", onLineUserId_socket.get(uid), socketIOClient.getSessionId()));
				onLineUserId_socket.remove(uid);
				onLineUserId_socket.forcePut(uid, socketIOClient);
			}
			// 添加token信息
			if (!StringUtils.isNotEmpty(msg.getToken()) || !StringUtils.isNotEmpty(msg.getTokenTimestamp())) {
				log.warn(MsgFormat.warn("消息中没有token或没有tokenTimestamp,不能缓存!"));
			} else {
				String newTokenTimestamp = msg.getTokenTimestamp();
				try {
					if (DateCompareUtil.isDateTime(newTokenTimestamp)) {
						onLineUserId_token.put(uid, new String[] { msg.getToken(), newTokenTimestamp });
					}
				} catch (ParseException e) {
					String err = MsgFormat.error("时间戳有错,不合法,newTokenTimestamp = %s", newTokenTimestamp);
					log.error(err);
					throw new Exception(err);
				}

			}
			// 添加设备对应关系,图片转发使用
			if (StringUtils.isNotEmpty(msg.getDeviceName())) {
				if (!onLineUserId_device.containsKey(uid)) {
					onLineUserId_device.put(uid, msg.getDeviceName());
				} else {
					log.debug(MsgFormat.debug("当前用户设备已登记 uid = %s ,device = %s", uid, msg.getDeviceName()));
				}
			} else {
				log.warn(MsgFormat.warn("用户设备没有注册!图片文件转发功能不可用!"));
			}
			// 移除离线时间记录
			removeUserLastActiveTime(uid);
		} catch (Exception e) {
			e.printStackTrace();
			String err = MsgFormat.error("添加用户信息到cache 异常,msg = %s", e.getMessage());
			log.error(err);
			throw new Exception(err);
		}
	}

	/**
	 * 按照用户id删除用户在线缓存数据,包括 登陆在线用户列表(userId), 用户连接, 用户设备记录, 缓存的好友列表, 以及可选的Token记录
	 * 
	 * @param uid
	 * @param removeToken
	 *            是否删除token 有的是用户连接重用,连接断开,并没有删除token
	 */

	private synchronized void removeUserInfoFromCache(String uid, boolean removeToken) {
		// With removeToken=false, as on a disconnect, the token survives so the expiry sweep can
		// age it out later. With true, the token and last-active time are both cleared.
		log.debug(MsgFormat.debug("从缓存删除旧数据 uid = %s", uid));
		if (currentOnLineUserList.contains(uid)) {
			currentOnLineUserList.remove(uid);
		}
		deleteSocketClientFromCache(uid);
		onLineUserId_device.remove(uid);
		onLineUserId_friends.remove(uid);
		if (removeToken) {
			if (onLineUserId_token.containsKey(uid)) {
				String[] tokenValues = onLineUserId_token.get(uid);
				log.debug(MsgFormat.debug("要删除的token = %s", tokenValues != null ? "***" : "token的value 是null"));
				onLineUserId_token.remove(uid);
			} else {
				log.warn(MsgFormat.warn("要删除的token = %s 不存在", uid));
			}
			removeUserLastActiveTime(uid);
		}
	}

	/**
	 * Removes the uid's socket entry if there is one. A missing entry is only logged.
	 */
	private void deleteSocketClientFromCache(String uid) {
		// 当旧的socket存在时 ,删除
		if (onLineUserId_socket.containsKey(uid)) {
			SocketIOClient oldclient = onLineUserId_socket.get(uid);
			log.warn(MsgFormat.warn("从缓存删除旧连接,uid = %s , SessionId = %s", uid, oldclient.getSessionId()));
			onLineUserId_socket.remove(uid);
		} else {
			log.debug(MsgFormat.debug("未发现旧连接,缓存中没有uid = %s 的连接", uid));
		}
	}

	/**
	 * Compares the socket bound to uid with the calling socket. For example, a socket registered
	 * as "u1" passes for "u1" but fails for "u2" or for a null uid.
	 */
	private boolean isBoundClient(String uid, SocketIOClient client) {
		return client != null && client.equals(onLineUserId_socket.get(uid));
	}

	/**
	 * Records a disconnect time and sweeps expired offline users first. It throws if uid already
	 * has an entry.
	 */
	private void addUserLastActiveTimeToCache(String uid) throws Exception {
		if (userId_lastActiveTime.containsKey(uid)) {
			// 发现重复 不正常 因为,离线时间缓存中,不可能有重复数据
			String err = MsgFormat.error("添加一个离线用户的token异常,数据已存在 ,uid = %s ", uid);
			log.error(err);
			throw new Exception(err);
		}
		String nowtime = DateFormatUtil.getCurrentDateTime();
		List<String> removeUidList = Lists.newArrayList();
		// Entries are only ever inserted, never re-put, so insertion order is time order. Example
		// with token_expire_minute = 30 at 10:55: a@10:00 (55 minutes) and b@10:20 (35) expire,
		// and c@10:50 (5) stops the scan.
		if (!userId_lastActiveTime.isEmpty()) {
			// Iterating a synchronizedMap view needs an explicit lock on the map itself.
			synchronized (userId_lastActiveTime) {
				Iterator<Map.Entry<String, String>> iterator = userId_lastActiveTime.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String userid = entry.getKey();
					String lastActiveTime = entry.getValue();
					long mindiff = DateCompareUtil.getTimeDiffMin(nowtime, lastActiveTime);
					if (mindiff >= MsgConfiguration.token_expire_minute) {
						log.info(MsgFormat.debug("发现一个过期的离线用户待删除 , userid = %s ,lastActiveTime = %s", userid, lastActiveTime));
						removeUidList.add(userid);
					} else {
						// 按插入顺序保存,一旦遇到未过期的即停止检测
						log.info(MsgFormat.debug("发现未过期的离线用户,终止检测, userid = %s ,lastActiveTime = %s", userid, lastActiveTime));
						break;
					}
				}
			}
		} else {
			log.debug(MsgFormat.debug("系统没有缓存任何离线用户的激活时间!"));
		}

		// Removal happens after the iteration, because removing during it would break the
		// LinkedHashMap iterator. Expired users lose both their token and their time entry.
		if (!removeUidList.isEmpty()) {
			for (String removeUid : removeUidList) {
				log.debug(MsgFormat.debug("删除一个过期的离线用户 , userid = %s ", removeUid));
				onLineUserId_token.remove(removeUid);
				removeUserLastActiveTime(removeUid);
			}
		}

		String lastActiveTime = DateFormatUtil.getCurrentDateTime();
		log.debug(MsgFormat.debug("添加一个离线用户的token ,uid = %s ,lastActiveTime = %s", uid, lastActiveTime));
		userId_lastActiveTime.put(uid, lastActiveTime);
	}

	/**
	 * Removing an absent uid does nothing but log, so callers need not check first.
	 */
	private void removeUserLastActiveTime(String uid) {
		// 移除离线时间记录时,如果没有不处理
		if (userId_lastActiveTime.containsKey(uid)) {
			log.debug(MsgFormat.debug("删除一个离线用户的最后激活时间成功 uid = %s ,lastActiveTime = %s", uid, userId_lastActiveTime.get(uid)));
			userId_lastActiveTime.remove(uid);
		} else {
			log.info(MsgFormat.info("删除一个离线用户的最后激活时间 uid = %s 不存在", uid));
		}
		log.warn(MsgFormat.warn("当前缓存了 %s 个用户的时间戳", userId_lastActiveTime.size()));
	}

	/**
	 * 获取在线好友列表
	 * 
	 * @param msg
	 * @return
	 * @throws Exception
	 */
	private String getOnlineMyFriendsString(MsgObject msg) throws Exception {
		// Returns the NO_DATA name when the message has no friend ids, and otherwise the online
		// ones as a string.
		String friends = MsgCode.NO_DATA.name();
		if (StringUtils.isNotEmpty(msg.getFriends())) {
			List<String> friendList = ListUtil.stringToList(msg.getFriends().trim());
			friends = getOnlineMyFriendsString(friendList);
		}
		return friends;
	}

	/**
	 * 获取在线好友列表,返回String串
	 * 
	 * @param friendList
	 * @return 无在线好友,返回 MsgCode.NO_DATA 的名称
	 * @throws Exception
	 */
	private String getOnlineMyFriendsString(List<String> friendList) throws Exception {
		List<String> onlineFiends = getOnlineMyFriendsList(friendList);
		String friends = ListUtil.listToString(onlineFiends);
		// An empty string for the online friends is replaced by the NO_DATA name.
		if (StringUtils.isEmpty(friends)) {
			friends = MsgCode.NO_DATA.name();
		}
		return friends;
	}

	/**
	 * 获取在线好友列表
	 * 
	 * @param friendList
	 * @return
	 * @throws Exception
	 */
	private List<String> getOnlineMyFriendsList(List<String> friendList) throws Exception {
		log.debug(MsgFormat.debug("验证好友在线, 当前 currentOnLineUserList ： " + currentOnLineUserList));
		// The result is what ListUtil.retainAll computes from the online list and the given ids.
		// Callers use it as the online subset of those ids.
		return ListUtil.retainAll(currentOnLineUserList, friendList);
	}

	/**
	 * 打印当前缓存状态,Debug专用
	 */
	private void printLog(String msg) {
		// The synchronized list, BiMap and map need their own locks while iterating. The device,
		// token and friend maps are concurrent and are iterated without one.
		synchronized (currentOnLineUserList) {
			for (String uid : currentOnLineUserList) {
				log.debug(MsgFormat.debug(msg + " 当前currentOnLineUserList ： " + uid));
			}
		}
		synchronized (onLineUserId_socket) {
			for (String uid : onLineUserId_socket.keySet()) {
				log.debug(MsgFormat.debug(msg + " 当前onLineUserId_socket,key ： " + uid + " , socket.getSessionId(): " + onLineUserId_socket.get(uid).getSessionId()));
			}
		}
		for (String uid : onLineUserId_device.keySet()) {
			log.debug(MsgFormat.debug(msg + " 当前onLineUserId_device,key ： " + uid + " , device : " + onLineUserId_device.get(uid)));
		}
		for (String uid : onLineUserId_token.keySet()) {
			log.debug(MsgFormat.debug(msg + " 当前onLineUserId_token,key ： " + uid + " , token : " + "***"));
		}
		for (String uid : onLineUserId_friends.keySet()) {
			log.debug(MsgFormat.debug(msg + " 当前onLineUserId_friends,key ： " + uid + " , friends总数 : " + onLineUserId_friends.get(uid).size()));
		}
		synchronized (userId_lastActiveTime) {
			for (String uid : userId_lastActiveTime.keySet()) {
				log.debug(MsgFormat.debug(msg + " 当前userId_lastActiveTime,key ： " + uid + " , lastActiveTime : " + userId_lastActiveTime.get(uid)));
			}
		}
	}

	private void sendToUserByte(String uid, String deviceName, SocketIOClient toSocketIoClient, AckRequest ackSender, String fileIos, byte[] fileAndroid) {
		// A device name of "ios", in any case, gets the base64 string through imgIOS_Event, and
		// any other device gets the raw bytes through img_Event. The ack reports MSG_OK before
		// delivery is known.
		if (deviceName.equalsIgnoreCase("ios")) {
			// Caching is requested, but addToUnSendMsgCache keeps only MsgObject payloads, so an
			// undelivered image is not queued.
			sendToUser("imgIOS_Event", MsgProtocol.GENERAL_PROTOCOL, MsgStatus.SUCCESS, uid, fileIos, true);
			ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
		} else {
			sendToUser("img_Event", MsgProtocol.GENERAL_PROTOCOL, MsgStatus.SUCCESS, uid, fileAndroid, true);
			ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
		}
	}

	/**
	 * 向用户发送缓存的消息,先将该用户的缓存消息整体取出,再逐条发送
	 * 
	 * @param uid
	 *            用户id
	 */
	public void sendUnSendMsgToClient(String uid) {
		// Drains the uid's queue as one batch and resends each entry with caching on, so anything
		// unconfirmed is queued again.
		if (userId_UnSendMsg.containsKey(uid)) {
			final List<Object> unSendMsgListCopy = popUnSendMsgByUid(uid);
			log.info(MsgFormat.info("当前用户要发送的缓存消息的数量 : %s", unSendMsgListCopy.size()));
			for (Object unSendMsg : unSendMsgListCopy) {
				MsgProtocol msgProtocol = MsgProtocol.None;
				String event = "none_Event";
				if (unSendMsg instanceof MsgObject) {
					MsgObject msg = (MsgObject) unSendMsg;
					event = msg.getEvent();
					// The stored event name is mapped through EventConvertUtil before sending, so
					// a queued message may arrive on a different event than it was first sent on.
					event = EventConvertUtil.convertEvent(event);
					log.info(MsgFormat.info("消息要转发的事件,转换后事件名 : %s", event));
					try {
						msgProtocol = MsgProtocol.valueOf(msg.getMsgProtocol());

					} catch (Exception e) {
						e.printStackTrace();
						log.error(MsgFormat.error("协议转换出错！不能发送此消息 protocaol=%s , msg=%s", msg.getMsgProtocol(), msg));
						// An entry whose protocol name does not parse is skipped and, since the
						// batch was already popped, it is gone from the queue.
						continue;
					}
				}
				log.info(MsgFormat.info("开始发送一条缓存的消息, event=%s ,unSendMsg=%s", event, unSendMsg));
				sendToUser(event, msgProtocol, MsgStatus.SUCCESS, uid, unSendMsg, true);
			}
		} else {
			log.info(MsgFormat.info("该用户没有未发送的消息,uid = %s", uid));
		}
	}

	/**
	 * 向用户发送消息,失败原因包括 不在线以及没收到客户端返回代码
	 * 
	 * @param event
	 * @param msgProtocol
	 * @param msgStatus
	 * @param uid
	 * @param msgObj
	 * @param cacheUnSendMsg
	 */
	private void sendToUser(String event, MsgProtocol msgProtocol, MsgStatus msgStatus, String uid, Object msgObj, boolean cacheUnSendMsg) {
		// Sends one event to uid with msgProtocol, msgStatus and msg as arguments. Only a client
		// ack whose result is "success" counts as delivered. With cacheUnSendMsg set, every other
		// outcome queues the message.
		log.info(MsgFormat.info("向用户发送一条消息,event = %s , msgProtocol = %s ", event, msgProtocol));
		final Object msg = msgObj;
		if (onLineUserId_socket.containsKey(uid)) {
			SocketIOClient client = onLineUserId_socket.get(uid);
			// The null check covers an entry removed between the containsKey and get calls.
			if (client != null) {
				// The ack is awaited for 20 seconds. Example: {"result":"success"} is logged,
				// {"result":"fail"} is queued, a null or unparsable reply is queued through the
				// catch, and silence leads to onTimeout, which queues.
				client.sendEvent(event, new AckCallback<Object>(Object.class, 20) {
					@Override
					public void onSuccess(Object result) {
						try {
							if (result != null) {
								String json = JSONUtil.stringToJSONObject(result.toString()).getString(CLIENT_RESULT);
								if (json.equalsIgnoreCase(CLIENT_SUCCESS)) {
									log.info(MsgFormat.info("向用户发送消息成功!  result = %s , 发送的 msg = %s", result, msg));
								} else {
									// 缓存处理
									if (cacheUnSendMsg) {
										log.info(MsgFormat.info("该消息未发成功开始缓存,消息返回=%s , cacheUnSendMsg = %s, msg = %s", json, cacheUnSendMsg, msg));
										addToUnSendMsgCache(uid, msg);
									} else {
										log.info(MsgFormat.info("该消息未发成功,当前消息配置为不缓存,消息返回=%s , cacheUnSendMsg = %s, msg = %s", json, cacheUnSendMsg, msg));
									}
								}
							} else {
								throw new Exception("从客户端收到数据为null");
							}
						} catch (Exception e) {
							e.printStackTrace();
							log.warn(MsgFormat.warn("客户端未收到消息,出错: e = %s, result = %s, msg=%s", e.getMessage(), result, msg));
							if (cacheUnSendMsg) {
								log.warn(MsgFormat.warn("开始缓存该条消息,event = %s , msgProtocol = %s", event, msgProtocol));
								addToUnSendMsgCache(uid, msg);
							} else {
								log.warn(MsgFormat.warn("客户端未收到消息,当前消息配置为不缓存,event = %s , msgProtocol = %s", event, msgProtocol));
							}
						}
					}

					@Override
					public void onTimeout() {// 等待客户端回执超时
						log.warn(MsgFormat.warn("客户端未收到消息,等待客户端返回数据超时!"));
						if (cacheUnSendMsg) {
							log.info(MsgFormat.info("开始缓存此条消息,msg = %s", msg));
							log.warn(MsgFormat.warn("开始缓存此条消息,event=%s,protocol=%s", event, msgProtocol));
							addToUnSendMsgCache(uid, msg);
						} else {
							log.info(MsgFormat.info("客户端未收到消息,等待客户端返回数据超时,当前消息配置为不缓存 uid=%s , msg=%s", uid, msg));
							log.warn(MsgFormat.warn("客户端未收到消息,等待客户端返回数据超时,当前消息配置为不缓存 uid=%s , event=%s,msgProtocol=%s", uid, event, msgProtocol));
						}
					}
				}, msgProtocol, msgStatus, msg);
			} else {
				// 缓存处理
				if (cacheUnSendMsg) {
					String err = MsgFormat.error("查找到用户的连接已断开,不能发送消息,开始缓存,uid = %s ", uid);
					log.info(MsgFormat.info(err));
					addToUnSendMsgCache(uid, msg);
				} else {
					log.info(MsgFormat.info("查找到用户的连接已断开,当前消息配置为不缓存 uid = %s , msg = ", uid, msg));
				}
			}
		} else {
			// 缓存处理
			if (cacheUnSendMsg) {
				// No socket entry for uid, as for offline users or the test ids, means no send is
				// attempted at all.
				String err = MsgFormat.warn("系统没有检测到用户在线,不能发送消息,开始缓存消息, uid = %s , msg = ", uid, msg);
				log.info(MsgFormat.info(err));
				addToUnSendMsgCache(uid, msg);
			} else {
				log.info(MsgFormat.info("系统没有检测到用户在线,当前消息配置为不缓存 uid = %s , msg = ", uid, msg));
			}
		}
	}

	/**
	 * 发送成功后根据用户id从缓存中删除指定的消息
	 * 
	 * @param uid
	 * @param msg
	 */
	private synchronized void deleteFromUnSendMsgCache(String uid, Object msg) {
		// Removes a message from the uid's queue by equals. A missing message or queue is only
		// logged.
		if (msg != null) {
			final ConcurrentLinkedQueue<Object> unsendMsgList = userId_UnSendMsg.get(uid);
			if (unsendMsgList != null && unsendMsgList.contains(msg)) {
				log.debug(MsgFormat.debug("清理一个已发成功的消息 msg = %s", msg));
				unsendMsgList.remove(msg);
			} else if (msg instanceof MsgObject) {
				MsgObject m = (MsgObject) msg;
				log.warn(MsgFormat.warn("不用清理此发成功的消息,缓存中无此消息 ,event = %s , protocol = %s", m.getEvent(), m.getMsgProtocol()));
			} else {
				log.warn(MsgFormat.warn("不用清理此发成功的消息,缓存中无此消息 ,msg = %s", msg));
			}
		} else {
			log.error(MsgFormat.error("要消除的消息是null,无法删除!"));
		}

	}

	/**
	 * 加入缓存的Map的key为用户id,对应着一个缓存的消息列表
	 * 
	 * @param uid
	 * @param msg
	 */
	private synchronized void addToUnSendMsgCache(String uid, Object msg) {
		// Only MsgObject payloads are queued. The object itself is marked OFF_LINE, so every
		// reference to it sees the change.
		if (msg instanceof MsgObject) {
			MsgObject m = (MsgObject) msg;
			m.setMsgCode(MsgCode.OFF_LINE.name());
			// 当再次添加该用户的对象时
			if (userId_UnSendMsg.containsKey(uid)) {
				ConcurrentLinkedQueue<Object> valueList = userId_UnSendMsg.get(uid);
				// 同一条消息不重复缓存
				if (!valueList.contains(msg)) {
					log.info(MsgFormat.info("缓存一个消息成功,event = %s , protocol = %s", m.getEvent(), m.getMsgProtocol()));
					valueList.add(msg);
					
					log.debug(MsgFormat.debug("缓存成功后的消息列表,总数:%s , 当前用户缓存的消息数 = %s", valueList.size(), userId_UnSendMsg.get(uid)));
					log.info(MsgFormat.info("缓存成功后的消息列表,总数:%s", valueList.size()));
				} else {
					log.info(MsgFormat.info("该消息已经缓存,不再缓存,当前消息总数:%s", valueList.size()));
				}
			} else {
				// The uid's first queued message creates the queue.
				ConcurrentLinkedQueue<Object> list = new ConcurrentLinkedQueue<Object>();
				list.add(m);
				userId_UnSendMsg.put(uid, list);
				log.info(MsgFormat.info("首次缓存一个消息成功 ,event = %s , protocol = %s", m.getEvent(), m.getMsgProtocol()));
			}
		} else {
			log.warn(MsgFormat.warn("该消息不是标准消息,不缓存,msg=%s", msg));
		}
	}

	/**
	 * Copies the queue, clears it and removes the key in one synchronized step. A concurrent
	 * addToUnSendMsgCache, synchronized on the same monitor, lands either before the copy or in a
	 * fresh queue.
	 */
	private synchronized List<Object> popUnSendMsgByUid(String uid) {
		ConcurrentLinkedQueue<Object> unSendMsgList = userId_UnSendMsg.get(uid);
		List<Object> unSendMsgListCopy = null;
		try {
			unSendMsgListCopy = ListUtil.convertConcurrentLinkedQueueToList(unSendMsgList);
			unSendMsgList.clear();
			userId_UnSendMsg.remove(uid);
		} catch (Exception e) {
			e.printStackTrace();
			log.error(MsgFormat.error("从缓存中取出一个人未发送的数据出错,e = %s", e.getMessage()));
		}
		return unSendMsgListCopy;
	}

	/**
	 * Sends to the online part of the cached friend queue. The message is a new MsgObject for uid,
	 * and caching is off, so friends who are offline get nothing.
	 */
	private void sendMsgToMyAllFriend(String event, String uid, MsgProtocol msgType) throws Exception {
		if (onLineUserId_friends.containsKey(uid)) {
			// 好友队列转换为列表
			List<String> friendList = ListUtil.convertConcurrentLinkedQueueToList(onLineUserId_friends.get(uid));
			log.info(MsgFormat.info("用户uid = %s ,该用户好友总数 = %s ", uid, friendList.size()));
			List<String> onlineFriendsList = getOnlineMyFriendsList(friendList);
			log.info(MsgFormat.info("用户uid = %s ,该用户在线好友总数 = %s ", uid, onlineFriendsList.size()));
			MsgObject msg = new MsgObject(uid);
			sendMsgToOnlineUser(onlineFriendsList, event, msgType, msg);
		} else {
			log.info(MsgFormat.info("该用户目前没有好友,uid = %s ", uid));
		}
	}

	/**
	 * 给指定用户发指定的消息
	 * 
	 * @param onlineUserList
	 * @param event
	 * @param msgType
	 * @param msg
	 * @param cache
	 */
	private void sendMsgToOnlineUser(List<String> onlineUserList, String event, MsgProtocol msgType, Object msg, boolean cache) {
		// A null or empty list only logs. Otherwise each uid is sent the same msg object with the
		// given cache flag.
		if (onlineUserList == null || onlineUserList.isEmpty()) {
			log.info(MsgFormat.info("要推送消息的用户列表为空,不能推送!"));
		} else {
			for (String sendUid : onlineUserList) {
				log.info(MsgFormat.info("向好友发送指定消息:uid=%s,event=%s,msgType=%s", sendUid, event, msgType));
				sendToUser(event, msgType, MsgStatus.SUCCESS, sendUid, msg, cache);
			}
		}
	}

	/**
	 * Convenience overload that never queues.
	 */
	private void sendMsgToOnlineUser(List<String> onlineUserList, String event, MsgProtocol msgType, Object msg) {
		sendMsgToOnlineUser(onlineUserList, event, msgType, msg, false);
	}

	/**
	 * 处理 app 传来的 系统消息
	 * 
	 * @param msg
	 * @param friendList the friend ids of msg, as the caller split them
	 * @throws Exception
	 */
	private void handlerAppMsg(MsgObject msg, List<String> friendList) throws Exception {
		// Parses the protocol again and updates the friend graph in both directions. Example: u1
		// adding [u2, u3] gives u1 the ids u2 and u3, and gives u2 and u3 the id u1.
		MsgProtocol protocol = MsgProtocol.None;
		MsgProtocol msgProtocol;
		try {
			String uid = msg.getUserId();
			msgProtocol = MsgProtocol.valueOf(msg.getMsgProtocol());
			log.debug(MsgFormat.debug("当前用户好友的缓存列表uid=%s , %s", uid, onLineUserId_friends.get(uid)));
			log.debug(MsgFormat.debug("开始处理系统收到消息,msgProtocol = %s", msgProtocol));
			log.debug(MsgFormat.debug("开始处理系统收到消息,msg = %s", msg));
		} catch (Exception e) {
			e.printStackTrace();
			String err = MsgFormat.error("协议指定错误,不能进行处理,msgProtocol = %s", msg.getMsgProtocol());
			log.error(err);
			throw new Exception(err);
		}
		// Reverse adds create a queue for a friend who has none, even one who has never
		// registered.
		if (msgProtocol == MsgProtocol.FRIEND_ADD) {
			log.info(MsgFormat.info("系统收到消息,有用户新增加好友 %s", msg));
			for (String friend : friendList) {
				addDeleteFriendToCache(msg.getUserId(), friend, OperateType.ADD);
			}
			// 反向添加到好友的列表
			log.info(MsgFormat.info("系统收到消息,有用户新增加好友,开始反向添加 %s", msg));
			for (String friend : friendList) {
				addDeleteFriendToCache(friend, msg.getUserId(), OperateType.ADD);
			}
		} else if (msgProtocol == MsgProtocol.FRIEND_DELETE) {
			log.info(MsgFormat.info("系统收到消息,有用户删除好友 %s", msg));
			for (String friend : friendList) {
				addDeleteFriendToCache(msg.getUserId(), friend, OperateType.DELETE);
			}
			// 反向从好友的列表删除
			log.info(MsgFormat.info("系统收到消息,有用户删除好友,开始反向删除 %s", msg));
			for (String friend : friendList) {
				addDeleteFriendToCache(friend, msg.getUserId(), OperateType.DELETE);
			}
		} else {
			log.error(MsgFormat.error("协议未指定,不能进行处理,msgtype = %s", msgProtocol));
		}
	}

	/**
	 * 向用户的好友缓存列表中添加或删除一个好友
	 * 
	 * @param uid
	 * @param friend
	 * @param otype
	 * @return 是否处理成功
	 * @throws Exception
	 *             添加失败时抛出
	 */
	private synchronized boolean addDeleteFriendToCache(String uid, String friend, OperateType otype) throws Exception {
		// ADD appends without a duplicate check. DELETE removes one occurrence, so an id added
		// twice stays after a single delete. The result is true on either success path.
		boolean success = false;
		if (otype == OperateType.ADD) {
			try {
				if (onLineUserId_friends.containsKey(uid)) {
					log.debug(MsgFormat.debug("用户增加好友前总数 %s", onLineUserId_friends.get(uid).size()));
					onLineUserId_friends.get(uid).add(friend);
				} else {
					log.debug(MsgFormat.debug("用户还没有好友,首次增加,friend = %s", friend));
					ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<String>();
					queue.add(friend);
					onLineUserId_friends.put(uid, queue);
				}
				log.debug(MsgFormat.debug("用户增加好友后,缓存列表 %s", onLineUserId_friends.get(uid)));
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(MsgFormat.error("向缓存添加好友失败!msg = %s , friend = %s", e.getMessage(), friend));
			}
		} else if (otype == OperateType.DELETE) {
			if (onLineUserId_friends.containsKey(uid)) {
				log.debug(MsgFormat.debug("用户从缓存删除好友前总数 %s", onLineUserId_friends.get(uid).size()));
				onLineUserId_friends.get(uid).remove(friend);
				log.debug(MsgFormat.debug("用户删除好友后,缓存列表 %s", onLineUserId_friends.get(uid)));
				success = true;
			} else {
				log.error(MsgFormat.error("用户当前没有好友,不能删除好友"));
			}
		}
		return success;
	}

	/**
	 * Adds the friends one call at a time, so the lock is taken per friend and not for the whole
	 * list.
	 */
	public void addManyFriendsToCache(String uid, List<String> friendList) throws Exception {
		for (String friend : friendList) {
			addDeleteFriendToCache(uid, friend, OperateType.ADD);
		}
	}

	/**
	 * 获取消息服务器系统信息
	 * 
	 * @return
	 */
	private String getSystemInfo() {
		// Builds the loopback-only status JSON. Token strings are masked and only timestamps are
		// shown, while the other live maps are handed straight to the JSON conversion. It reads
		// server, so it needs a running server.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("allClientsSize", server.getAllClients().size());
		map.put("currentOnLineUserList", currentOnLineUserList);
		map.put("onLineUserId_device", onLineUserId_device);
		Map<String, String[]> tokenInfo = new HashMap<String, String[]>();
		for (Map.Entry<String, String[]> entry : onLineUserId_token.entrySet()) {
			String[] values = entry.getValue();
			tokenInfo.put(entry.getKey(), new String[] { "***", values != null && values.length > 1 ? values[1] : null });
		}
		map.put("onLineUserId_token", tokenInfo);
		map.put("onLineUserId_friends", onLineUserId_friends);
		map.put("userId_lastActiveTime", userId_lastActiveTime);
		map.put("userId_UnSendMsg", userId_UnSendMsg);

		return JSONUtil.mapToJSONObject(map);

	}

	/**
	 * Returns the live synchronized list, not a copy.
	 */
	public List<String> getCurrentOnLineUserList() {
		return currentOnLineUserList;
	}

	/**
	 * The listeners read this field on every event, so a replacement list takes effect at once.
	 */
	public void setCurrentOnLineUserList(List<String> currentOnLineUserList) {
		this.currentOnLineUserList = currentOnLineUserList;
	}

	
	/**
	 * Returns the live queue map that sendToUser and the drain logic change.
	 */
	public Map<String, ConcurrentLinkedQueue<Object>> getUserId_UnSendMsg() {
		return userId_UnSendMsg;
	}

	/**
	 * Replaces the queue map in use from then on by every queue method above.
	 */
	public void setUserId_UnSendMsg(Map<String, ConcurrentLinkedQueue<Object>> userId_UnSendMsg) {
		this.userId_UnSendMsg = userId_UnSendMsg;
	}

}
