/*
 * Runs a netty-socketio push server with one extra namespace, binding each registered user id to
 * its client connection and device name, then relaying direct messages, group and global
 * broadcasts, images and online-user lists. `lanuch` builds the configuration, adds the namespace,
 * registers every listener through `registeEvent` and only then starts the server. The three
 * static collections are shared by all instances and handler threads: `register_Event` fills them,
 * `msg_Event` and the image events read them to find a recipient, and both disconnect listeners
 * remove the user and rebroadcast the online list.
 */
package com.renlelio.services.pushmsg.server;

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
import com.google.common.collect.Maps;
import com.renlelio.services.enums.MsgCode;
import com.renlelio.services.enums.MsgStatus;
import com.renlelio.services.pushmsg.model.MsgObject;
import com.renlelio.services.utils.ImgUtil;
import com.renlelio.services.utils.ListUtil;
import com.renlelio.services.utils.MsgFormat;
import com.renlelio.services.utils.MsgUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息推送服务器
 */
public class MessageLauncherNamespaceChatRoom
{
	private static Logger log = LoggerFactory.getLogger(MessageLauncherNamespaceChatRoom.class.getName());

	// 当前登陆成功用户请求id与对应的通道绑定
	private static BiMap<String, SocketIOClient> onLineUserId_socket = Maps.synchronizedBiMap(HashBiMap.<String, SocketIOClient>create());

	// 当前在线的用户ID
	private static List<String> currentOnLineUserList = Collections.synchronizedList(new ArrayList<String>());

	// 当前在线的登陆的设备--用户ID与device的映射
	private static Map<String, String> onLineUserId_device = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Default bind address; `lanuch` overwrites it before the configuration is built, and
	 * `registeEvent` logs the stored value.
	 */
	private String messageServerIP = "localhost";

	/**
	 * Default listening port, likewise replaced by the argument given to `lanuch`.
	 */
	private int messageServerPort = 9092;

	/**
	 * Stays null until `lanuch` runs; `stop` checks for null so it can be called first.
	 */
	private SocketIOServer server = null;

	/**
	 * Path clients must join to reach the events registered on `server_namespace` or through
	 * `server.getNamespace(NAMESPACE)`.
	 */
	private String NAMESPACE = "/country";

	/**
	 * Set by `lanuch` before `registeEvent` runs, because several listeners are added to it and
	 * read its client count.
	 */
	private SocketIONamespace server_namespace = null;

	/**
	 * Byte limits handed to the Configuration: 6553600 bytes is 6.25 MiB of HTTP content, and
	 * 655360 bytes (640 KiB) is the largest websocket frame, which caps how large an image sent in
	 * one frame can be.
	 */
	private int MaxHttpContentLength = 6553600;
	private int MaxFramePayloadLength = 655360;

	/**
	 * 启动消息服务器
	 * 
	 * @param messageServerIP
	 * @param messageServerPort
	 * @return
	 * @throws InterruptedException
	 */
	public boolean lanuch(String messageServerIP, int messageServerPort) throws InterruptedException
	{
		// Stored in fields so the startup log in `registeEvent` can report the address actually
		// used.
		this.messageServerIP = messageServerIP;
		this.messageServerPort = messageServerPort;
		Configuration config = new Configuration();
		config.setHostname(this.messageServerIP);
		config.setPort(this.messageServerPort);
		config.setMaxHttpContentLength(MaxHttpContentLength);
		config.setMaxFramePayloadLength(MaxFramePayloadLength);
		// The Configuration must be fully filled in before this point, because the server is built
		// from it here.
		server = new SocketIOServer(config);
		// 增加命名空间
		server_namespace = server.addNamespace(NAMESPACE);
		// Listeners are added before `server.start()`, so no client can connect before its
		// handlers exist. The method always returns true; a failure inside `start` comes back as
		// an exception instead.
		registeEvent();
		server.start();
		return true;
	}

	private void registeEvent() throws InterruptedException
	{

		log.info(MsgFormat.info("启动消息服务器,默认命名空间： %s ,监听IP: %s 端口：%s", NAMESPACE,
				messageServerIP, messageServerPort));
		/**
		 * 连接时间，每次新的客户端连接时都会触发这种类型的事件。指定的事件处理程序被调用，并通过对参数传递一个连接的SocketIOClient引用。
		 */
		server.addConnectListener(new ConnectListener()
		{

			// Handles connections to the default namespace and replies with `connect_Event`,
			// sending the status and the code as two separate arguments.
			@Override
			public void onConnect(SocketIOClient client)
			{
				log.info(MsgFormat.info("server 登陆,您已链接上,登陆的是全网消息服务器 sid ："
						+ client.getSessionId()));

				client.sendEvent("connect_Event", MsgStatus.SUCCESS,
						MsgCode.CONNECT);
			}
		});

		// The namespace has its own connect listener, so a client joining `/country` is answered
		// on that namespace with the same `connect_Event`.
		server_namespace.addConnectListener(new ConnectListener()
		{

			@Override
			public void onConnect(SocketIOClient client)
			{
				log.info(MsgFormat
						.info("server_namespace 登陆,您已链接上,登陆的是命名空间消息服务器 sid ："
								+ client.getSessionId()));

				client.sendEvent("connect_Event", MsgStatus.SUCCESS,
						MsgCode.CONNECT);
			}
		});

		// 注册新人
		server_namespace.addEventListener("register_Event", MsgObject.class,
				new DataListener<MsgObject>()
				{

					// Registration binds the sender's id to this client and records its device. It
					// then broadcasts the full online list to the namespace and acks the sender
					// with its online friends.
					@Override
					public void onData(SocketIOClient socketIOClient,
							MsgObject msgObject, AckRequest ackRequest)
					{
						log.info(MsgFormat
								.info("server_namespace 当前用户总数 ： "
										+ server_namespace.getAllClients()
												.size()));
						// The handler reads ids through the `msg` alias.
						MsgObject msg = msgObject;

						try
						{
							// 用户连接成功,拿到链接和id做映射
							onLineUserId_socket.forcePut(msg.getId(), socketIOClient);
							// 记录当前在线用户ID以方便检测是否在线
							synchronized (currentOnLineUserList)
							{
								// `contains` and `add` run inside one lock on the list, so two
								// registrations of the same id cannot both pass the check. Without
								// the lock the same id could be listed twice.
								if (!currentOnLineUserList.contains(msg.getId()))
								{
									currentOnLineUserList.add(msg.getId());
								}
							}
							// 设备映射
							onLineUserId_device.put(msg.getId(),
									msg.getDeviceName());

							// Dumps all three collections at debug level after the update.
							printLog("登陆");

							// 获取用户好友中的在线好友
							List<String> friendList = ListUtil.stringToList(msg
									.getFriends());
							// The shared online list and the friend ids parsed from `getFriends()`
							// go to `ListUtil.retainAll`; its result is turned back into a string
							// and becomes the ack payload.
							List<String> onlineFiends = ListUtil.retainAll(
									currentOnLineUserList, friendList);
							String friends = ListUtil.listToString(onlineFiends);

							// 发送当前在线用户命令列表
							server_namespace
									.getBroadcastOperations()
									.sendEvent(
											"onlineUserList_Event",
											MsgStatus.SUCCESS,
											currentOnLineUserList);

							// The broadcast above reaches every namespace client, the sender
							// included; this ack goes to the sender alone.
							ackRequest.sendAckData(MsgStatus.SUCCESS, friends);

						}
						catch (Exception e)
						{
							// Any exception during registration is logged and answered with FAILED
							// and `MsgCode.None`. Collection updates made before the exception
							// stay in place.
							e.printStackTrace();
							log.error(MsgFormat.error(
									"登陆失败,msg=%s", e.getMessage()));
							ackRequest
									.sendAckData(MsgStatus.FAILED, MsgCode.None);
							return;
						}
					}
				});

		// 监听消息事件onSend事件-------------------------------------------------------
		server.getNamespace(NAMESPACE).addEventListener("msg_Event",
				MsgObject.class, new DataListener<MsgObject>()
				{
					// Direct message: looks up the recipient's bound client by `toUser`. If one is
					// found, the message object is forwarded to it and the sender gets MSG_OK; if
					// not, the sender gets OFF_LINE.
					@Override
					public void onData(SocketIOClient socketIOClient,
							MsgObject msgObject, AckRequest ackRequest)
					{
						log.info(MsgFormat.info("消息事件 data = " + msgObject));
						log.info(MsgFormat.info("消息事件 ackRequest.isAckRequested() = "
								+ ackRequest.isAckRequested()));
						log.info(MsgFormat.info("消息事件 socketIOClient.getSessionId() = "
								+ socketIOClient.getSessionId()));
						log.info(MsgFormat.info("消息事件 socketIOClient.getTransport() = "
								+ socketIOClient.getTransport()));
						try
						{

							// For a declared `MsgObject` parameter this test fails only when
							// `msgObject` is null, which leads to the format-error ack below.
							if (msgObject instanceof MsgObject)
							{
								log.debug(MsgFormat.debug("msgObject is MsgObject"));
								String toUser = msgObject.getToUser();
								// 发给指定用户
								SocketIOClient toSocketIoClient = onLineUserId_socket.get(toUser);
								// A null client means no registration currently binds `toUser`,
								// either because the user never registered or because a disconnect
								// removed the binding.
								if (toSocketIoClient != null)
								{
									log.debug(MsgFormat.debug("发给对方, toUser = "+ toUser));
									
									// The recipient receives the whole `MsgObject` unchanged, with
									// SUCCESS as the first argument.
									toSocketIoClient.sendEvent("msg_Event",
											MsgStatus.SUCCESS,msgObject);
									
									ackRequest.sendAckData(MsgStatus.SUCCESS,
											MsgCode.MSG_OK);
								}
								else
								{
									log.debug(MsgFormat.debug("对方不在线, toUser = "+ toUser));
									
									// The offline reply is packed into one list, so the client
									// gets a single array argument [FAILED, OFF_LINE]. The other
									// acks in this file send two separate arguments.
									ArrayList<Object> list = new ArrayList<Object>();
									list.add(MsgStatus.FAILED);
									list.add(MsgCode.OFF_LINE);
									ackRequest.sendAckData(list);
									return;
								}
							}
							else
							{
								log.debug(MsgFormat.debug("msgObject is not MsgObject"));
								
								// This ack carries three arguments: status, code and a readable
								// reason.
								ackRequest.sendAckData(MsgStatus.FAILED,MsgCode.MSG_ERR, "消息格式不正确,不是MsgObject消息对象");
								return;
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
							log.error(MsgFormat.error("消息发送失败,msg=%s", e.getMessage()));
							// For an exception, the ack sends a text built from the exception
							// message in place of a MsgCode.
							ackRequest.sendAckData(MsgStatus.FAILED, "msg="+ e.getMessage());
							return;
						}
					}
				});

		// 群组消息
		server.getNamespace(NAMESPACE).addEventListener("groupMsg_Event",MsgObject.class, new DataListener<MsgObject>()
		{
			// Group message: broadcasts `data` to every client in the namespace, the sender
			// included, then acks the sender with MSG_OK. The user maps are not consulted.
			@Override
			public void onData(SocketIOClient client, MsgObject data,AckRequest ackRequest)
			{
				log.info(MsgFormat.info("发往本组,命名空间广播事件 data = " + data));
				log.info(MsgFormat.info("发往本组,命名空间广播事件 ackRequest.isAckRequested() = "+ ackRequest.isAckRequested()));
				log.info(MsgFormat.info("发往本组,命名空间广播事件 client.getSessionId() = "+ client.getSessionId()));
				log.info(MsgFormat.info("发往本组,命名空间广播事件 client.getTransport() = "+ client.getTransport()));

				server.getNamespace(NAMESPACE).getBroadcastOperations().sendEvent("groupMsg_Event", MsgStatus.SUCCESS,data);
				ackRequest.sendAckData(MsgStatus.SUCCESS,
						MsgCode.MSG_OK);
			}
		});
		

		// 广播对象到所有用户
		server.addEventListener("broadcastAllUser_Event", Object.class,
                new DataListener<Object>() {
                    // Registered on the server itself rather than on the namespace. It relays any
                    // payload through the server-level broadcast operations and acks MSG_OK.
                    @Override
                    public void onData(SocketIOClient socketIOClient, Object obj, AckRequest ackRequest) {

                    	log.info(MsgFormat
								.info("发往全网,广播事件 data = " + obj));
                    	log.info(MsgFormat
								.info("发往全网,广播事件 ackRequest.isAckRequested() = "
										+ ackRequest.isAckRequested()));
                    	log.info(MsgFormat
								.info("发往全网,广播事件 socketIOClient.getSessionId() = "
										+ socketIOClient.getSessionId()));
                    	log.info(MsgFormat
								.info("发往全网,广播事件 socketIOClient.getTransport() = "
										+ socketIOClient.getTransport()));

                        server.getBroadcastOperations().sendEvent(
                                "broadcastAllUser_Event", MsgStatus.SUCCESS,
                                obj);
                        ackRequest.sendAckData(MsgStatus.SUCCESS,
              						MsgCode.MSG_OK);
                    }
                });
		
		// Listeners for the plain `message` event only log the data; they send no ack and forward
		// nothing.
		server.addEventListener("message", Object.class,
                new DataListener<Object>() {
                    public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
                        log.info(MsgFormat.info("server监听send事件,数据已收到  data = "+data));
                    }
                });
		
		server.getNamespace(NAMESPACE).addEventListener("message", Object.class,
                new DataListener<Object>() {
                    public void onData(SocketIOClient client, Object data, AckRequest ackSender) throws Exception {
                        log.info(MsgFormat.info("server_namespace监听send事件,数据已收到  data = "+data));
                    }
                });
		
		
		// Raw byte upload: the bytes are echoed back to the sending client only, followed by a
		// text ack.
		server.getNamespace(NAMESPACE).addEventListener(
				"img1_Event", byte[].class, new DataListener<byte[]>()
				{
					@Override
					public void onData(SocketIOClient client, byte[] data,
							AckRequest ackRequest)
					{
						log.debug(MsgFormat.debug("-------接收到用户上传的数据 data.length = "+data.length));
						client.sendEvent("img1_Event", data);

						ackRequest.sendAckData("图片发送成功");
					}
				});

		// The arguments are decoded in the order byte[], String, MsgObject. The loop stores the
		// image when it meets the bytes and routes when it meets the MsgObject, so the payload
		// must come before the MsgObject or `sendToUser` receives nulls.
		server.getNamespace(NAMESPACE).addMultiTypeEventListener("img_Event",
				new MultiTypeEventListener()
				{
					@Override
					public void onData(SocketIOClient client,
							MultiTypeArgs multiTypeArgs, AckRequest ackSender)
							throws Exception
					{
						int size = multiTypeArgs.size();
						log.info("------size : " + size);

						Iterator<Object> it = multiTypeArgs.iterator();

						String fileIos = null;
						byte[] fileAndroid = null;

						while (it.hasNext())
						{
							Object data = it.next();

							if (data instanceof byte[])
							{
								log.info(MsgFormat.info("图片数据 data : " + data));

								fileAndroid = (byte[]) data;
								// The image is kept in both forms: raw bytes for non-iOS receivers
								// and a Base64 string for iOS receivers, so `sendToUser` can pick
								// one by device name.
								fileIos = ImgUtil.byteArrayTo64String((byte[]) data);
							}
							else if (data instanceof String)
							{
								log.info(MsgFormat.info("图片转发,是String数据 data : " + data));
							}
							else if (data instanceof MsgObject)
							{
								log.info(MsgFormat.info("图片转发,是MsgObject数据 data : " + data));

								MsgObject msg = (MsgObject) data;
								String toUser = msg.getToUser();

								String deviceName = onLineUserId_device
										.get(toUser);
								// The device name written at registration decides routing. A
								// missing or empty name means the recipient never registered, so
								// the sender gets DEVICE_NOT_REGISTER.
								if (StringUtils.isNotEmpty(deviceName))
								{
									SocketIOClient toSocketIoClient = onLineUserId_socket
											.get(toUser);

									sendToUser(deviceName, toSocketIoClient,
											ackSender, fileIos, fileAndroid);
								}
								else
								{
									log.warn(MsgFormat
											.warn("图片转发,没有注册设备,不能发送"));
									ackSender.sendAckData(MsgStatus.FAILED,
											MsgCode.DEVICE_NOT_REGISTER);
								}

							}
							else
							{
								log.error(MsgFormat.error(
										"未找到匹配的转换对象 data=" + data));
							}

						}

					}
				}, byte[].class, String.class, MsgObject.class);

		// The iOS upload path receives the image as a Base64 string. It is decoded into bytes for
		// Android receivers, while the original string is kept for iOS receivers.
		server.getNamespace(NAMESPACE).addMultiTypeEventListener("imgIOS_Event",
				new MultiTypeEventListener()
				{
					@Override
					public void onData(SocketIOClient client,
							MultiTypeArgs multiTypeArgs, AckRequest ackSender)
							throws Exception
					{
						int size = multiTypeArgs.size();
						log.info(MsgFormat.info("------ImgIOSEvent , size : " + size));

						String fileIos = null;
						byte[] fileAndroid = null;
						Iterator<Object> it = multiTypeArgs.iterator();
						while (it.hasNext())
						{
							Object data = it.next();

							if (data instanceof String)
							{
								log.info("图片转发,是String数据 data : " + data);

								String base64Str = (String) data;
								// The replacement is applied only to the copy used for decoding;
								// `fileIos` below takes the unmodified `data`.
								base64Str = MsgUtil.replaceForIOSBase64String(base64Str);

								fileAndroid = ImgUtil.base64StrToByte(base64Str);
								fileIos = (String) data;
							}
							else if (data instanceof MsgObject)
							{
								log.info("图片转发,是Object数据 data : " + data);

								MsgObject msg = (MsgObject) data;

								// 接收者
								String toUser = msg.getToUser();

								// As in `img_Event`, the MsgObject must follow the image string,
								// otherwise both image variables are still null when routing
								// happens.
								String deviceName = onLineUserId_device.get(toUser);
								if (StringUtils.isNotEmpty(deviceName))
								{// 判断设备注册
									SocketIOClient toSocketIoClient = onLineUserId_socket.get(toUser);

									sendToUser(deviceName, toSocketIoClient, ackSender,
											fileIos, fileAndroid);
								}
								else
								{
									log.warn(MsgFormat
											.warn("图片转发,没有注册设备,不能发送"));
									ackSender.sendAckData(MsgStatus.FAILED,
											MsgCode.DEVICE_NOT_REGISTER);
								}
							}
							else
							{
								log.error("未找到匹配的转换对象 data=" + data);
							}
						}
					}
				}, String.class, MsgObject.class);

		server.getNamespace(NAMESPACE).addDisconnectListener(
				new DisconnectListener()
				{
					@Override
					public void onDisconnect(SocketIOClient socketIOClient)
					{
						// The inverse view maps a client back to its user id. The result is null
						// for a client that never registered, and the removals below then find
						// nothing to remove.
						String userId = onLineUserId_socket.inverse().get(socketIOClient);
						log.info(String.format("%s 用户组： %s 有用户退出,用户id ：%s ","------", NAMESPACE, userId));
						
						log.info(String.format("%s 用户组： %s 当前用户总数 ：%s ","------",NAMESPACE, server.getNamespace(NAMESPACE).getAllClients().size()));
						
						// Removal happens before the broadcast, so the list sent to the remaining
						// clients no longer contains the leaving user.
						currentOnLineUserList.remove(userId);
						onLineUserId_socket.remove(userId);
						onLineUserId_device.remove(userId);

						printLog("本组断开连接");

						// 发送当前在线用户命令列表,
						server.getNamespace(NAMESPACE).getBroadcastOperations().sendEvent("onlineUserList_Event", MsgStatus.SUCCESS,currentOnLineUserList,new BroadcastAckCallback<Object>(Object.class, 3000)
						{
							// Runs once every client has acknowledged within the 3000 ms given to
							// the BroadcastAckCallback.
							@Override
							protected void onAllSuccess()
							{
								log.info("------本组用户广播成功！");
							}

							// Called for each client that did not acknowledge within the 3000 ms
							// window.
							public void onClientTimeout(SocketIOClient client)
							{
								log.error(MsgFormat.error("有客户端连接超时 : %s", client.getSessionId()));
							}
						});
					}
				});
		
		
		
		// The default-namespace disconnect does the same cleanup. If both listeners fire for one
		// user, the second lookup finds nothing left to remove and still rebroadcasts the list.
		server.addDisconnectListener(new DisconnectListener()
		{

			@Override
			public void onDisconnect(SocketIOClient socketIOClient)
			{
				String userId = onLineUserId_socket.inverse().get(socketIOClient);
				log.info(MsgFormat.info("有用户退出,用户 SessionId ： "
						+ socketIOClient.getSessionId()));
				log.info(MsgFormat.info("当前用户总数 ： "
						+ server_namespace.getAllClients().size()));

				currentOnLineUserList.remove(userId);
				onLineUserId_socket.remove(userId);
				onLineUserId_device.remove(userId);

				printLog("全网断开连接");

				// 发送当前在线用户命令列表
				server.getBroadcastOperations().sendEvent("onlineUserList_Event", MsgStatus.SUCCESS,currentOnLineUserList,new BroadcastAckCallback<Object>(Object.class, 3000)
				{
					@Override
					protected void onAllSuccess()
					{
						log.info("------全网用户广播成功！");
					}

					public void onClientTimeout(SocketIOClient client)
					{
						log.error(MsgFormat.error("有客户端连接超时 : %s",
								client.getSessionId()));
					}
				});
			}
		});
		
		// Prints event details to standard output instead of the logger.
		DataListener<Object> dataListener = new DataListener<Object>()
		{
			@Override
			public void onData(SocketIOClient client, Object data,AckRequest ackRequest)
			{
				System.out.println("------广播事件 data = " + data);
				System.out.println("------广播事件 ackRequest.isAckRequested() = "+ ackRequest.isAckRequested());
				System.out.println("------广播事件 client.getSessionId() = "+ client.getSessionId());
				System.out.println("------广播事件 client.getTransport() = "+ client.getTransport());
			}
		};
		
		server.addListeners(dataListener);
	}

	/**
	 * Does nothing beyond logging when `lanuch` was never called.
	 */
	public void stop()
	{
		log.info("<<<<<<<<< MessageServer 即将停止...............");
		if (server != null)
		{
			server.stop();
		}
		log.info("------------------ MessageServer 已停止-----------------");
	}

	private void printLog(String msg)
	{
		// Iterating a synchronized collection requires holding the collection's own lock;
		// otherwise a concurrent register or disconnect could change it mid-loop.
		synchronized (currentOnLineUserList)
		{
			for (String uid : currentOnLineUserList)
			{
				log.debug(MsgFormat.debug(msg + " 当前currentOnLineUserList ： " + uid));
			}
		}

		// The BiMap wrapper from `Maps.synchronizedBiMap` likewise needs a manual lock on the map
		// while its key set is iterated.
		synchronized (onLineUserId_socket)
		{
			for (String uid : onLineUserId_socket.keySet())
			{
				log.debug(MsgFormat.debug(msg + " 当前onLineUserId_socket,key ： " + uid));
			}
		}
		
		synchronized (onLineUserId_device)
		{
			for (String uid : onLineUserId_device.keySet())
			{
				log.debug(MsgFormat.debug(msg + " 当前onLineUserId_device,key ： " + uid + " , device : "+ onLineUserId_device.get(uid)));
			}
		}

	}

	/**
	 * Chooses the event by device name, ignoring case: "ios" or "IOS" sends `imgIOS_Event` with
	 * the Base64 string, and any other name sends `img_Event` with the bytes. A null client leads
	 * to an OFF_LINE ack in either branch.
	 */
	private void sendToUser(String deviceName,
			SocketIOClient toSocketIoClient, AckRequest ackSender, String fileIos,
			byte[] fileAndroid)
	{
		if (deviceName.equalsIgnoreCase("ios"))
		{

			if (toSocketIoClient != null)
			{
				toSocketIoClient.sendEvent("imgIOS_Event", MsgStatus.SUCCESS,fileIos);
				ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
			}
			else
			{
				log.warn(MsgFormat.warn("用户不存在,不用发送！"));
				ackSender.sendAckData(MsgStatus.FAILED, MsgCode.OFF_LINE);
				return;
			}
		}
		else
		{
			if (toSocketIoClient != null)
			{
				toSocketIoClient.sendEvent("img_Event", MsgStatus.SUCCESS,fileAndroid);
				ackSender.sendAckData(MsgStatus.SUCCESS, MsgCode.MSG_OK);
			}
			else
			{
				log.warn(MsgFormat.warn("用户不存在,不用发送！"));
				ackSender.sendAckData(MsgStatus.FAILED, MsgCode.OFF_LINE);
				return;
			}
		}
	}

	/**
	 * Looks up both the sender's and the recipient's bound clients and sends `msgEvent` to each
	 * one found, so the sender also receives a copy of its own message. No ack is sent.
	 */
	private void sendToUser(MsgObject msgObject)
	{
		String id = msgObject.getId();
		String toUser = msgObject.getToUser();

		SocketIOClient fromSocketIoClient = onLineUserId_socket.get(id);
		SocketIOClient toSocketIoClient = onLineUserId_socket.get(toUser);

		if (toSocketIoClient != null)
		{
			log.debug(MsgFormat.debug("发给对方, toUser = " + toUser));
			toSocketIoClient.sendEvent("msgEvent", msgObject);
		}

		if (fromSocketIoClient != null)
		{
			log.debug(MsgFormat.debug("发给自己"));
			fromSocketIoClient.sendEvent("msgEvent", msgObject);
		}

	}

}
