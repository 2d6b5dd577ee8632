/*
 * Runs a Socket.IO chat server on netty-socketio: start builds a SocketIOServer for the given host
 * and port, and run registers its listeners, then starts it. A login binds a user name to its
 * client in a static two-way map and an ordered name list, and both login and disconnect broadcast
 * the current list as "users". "chatEvent" goes to the clients registered under its sender and
 * recipient names, while group and broadcast events are re-sent to every connected client. Both
 * static collections are shared by all instances and are changed only while holding the lock on
 * user_socket.
 */
package com.renlelio.services.pushmsg.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.renlelio.services.pushmsg.model.MsgObject;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageLauncher {
	private static Logger log = LoggerFactory.getLogger(MessageLauncher.class.getName());
	/**
	 * Two-way map, so disconnect can find a name from its client through inverse(); forcePut keeps
	 * each name bound to one client and each client to one name.
	 */
	private static BiMap<String, SocketIOClient> user_socket = HashBiMap.create();
	/**
	 * Online names in first-login order, kept in step with the map's keys; each name appears once.
	 */
	private static ArrayList<String> userLists = new ArrayList<>();

	private String messageServerIP = "localhost";
	private int messageServerPort = 9092;
	private SocketIOServer server = null;

	/**
	 * Overwrites the defaults above and creates a new server on each call; returns true once run
	 * has started it, or propagates InterruptedException.
	 */
	public boolean start(String messageServerIP, int messageServerPort) throws InterruptedException {

		this.messageServerIP = messageServerIP;
		this.messageServerPort = messageServerPort;

		Configuration config = new Configuration();
		config.setHostname(messageServerIP);
		config.setPort(messageServerPort);
		server = new SocketIOServer(config);

		run();
		return true;
	}

	private void run() throws InterruptedException {

		log.debug("--------启动聊天服务器---------监听IP: " + messageServerIP + "  端口：" + messageServerPort);
		// 添加用户登录事件监听器
		server.addEventListener("login", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient socketIOClient, MsgObject chatObject, AckRequest ackRequest) {
				log.debug("--------有新用户登陆 ： " + chatObject);
				ArrayList<String> users;
				synchronized (user_socket) {
					// Example: a client logged in as "a" sends login as "b": "a" is dropped from
					// the list here, and forcePut then removes the old a-to-client entry because
					// the client is already a value. If another client already held "b", forcePut
					// replaces it, and "b" stays in the list once.
					String oldName = user_socket.inverse().get(socketIOClient);
					if (oldName != null && !oldName.equals(chatObject.getUserName())) {
						userLists.remove(oldName);
					}
					user_socket.forcePut(chatObject.getUserName(), socketIOClient);
					if (!userLists.contains(chatObject.getUserName())) {
						userLists.add(chatObject.getUserName());
					}
					// The snapshot is copied under the lock so the broadcast below runs outside it
					// on a stable list.
					users = new ArrayList<>(userLists);
				}
				server.getBroadcastOperations().sendEvent("users", users);
			}
		});

		// 添加消息转发事件监听器
		server.addEventListener("chatEvent", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient socketIOClient, MsgObject chatObject, AckRequest ackRequest){
				System.out.println("------聊天事件 data = " + chatObject);
				System.out.println("------聊天事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested());
				System.out.println("------聊天事件 socketIOClient.getSessionId() = " + socketIOClient.getSessionId());
				System.out.println("------聊天事件 socketIOClient.getTransport() = " + socketIOClient.getTransport());

				SocketIOClient fromSocketIoClient;
				SocketIOClient toSocketIoClient;
				synchronized (user_socket) {
					// Both lookups use the names inside the message, not the sending socket; an
					// unknown name gives null and that side is skipped.
					fromSocketIoClient = user_socket.get(chatObject.getUserName());
					toSocketIoClient = user_socket.get(chatObject.getToUser());
				}

				if (toSocketIoClient != null) {
					toSocketIoClient.sendEvent("chatEvent", chatObject);
				}

				// The echo goes to whoever is registered under the message's userName; if sender
				// and recipient are the same name, that client receives the message twice.
				if (fromSocketIoClient != null) {
					fromSocketIoClient.sendEvent("chatEvent", chatObject);
				}

			}
		});

		server.addEventListener("groupChatEvent", MsgObject.class, new DataListener<MsgObject>() {
			@Override
			public void onData(SocketIOClient client, MsgObject data, AckRequest ackRequest) {

				System.out.println("------广播事件 data = " + data);
				System.out.println("------广播事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested());
				System.out.println("------广播事件 client.getSessionId() = " + client.getSessionId());
				System.out.println("------广播事件 client.getTransport() = " + client.getTransport());

				// Re-sent to every connected client, the sender included, whether logged in or
				// not.
				server.getBroadcastOperations().sendEvent("groupChatEvent", data);
			}
		});


		// 获取用户离开时的事件并处理
		server.addDisconnectListener(new DisconnectListener() {
			public void onDisconnect(SocketIOClient socketIOClient) {
				String userName;
				ArrayList<String> users;
				synchronized (user_socket) {
					// A client that never logged in yields a null name; the removals then find
					// nothing unless a null name was registered, and the unchanged list is still
					// broadcast.
					userName = user_socket.inverse().get(socketIOClient);
					userLists.remove(userName);
					user_socket.remove(userName);
					users = new ArrayList<>(userLists);
				}
				log.debug("--------有用户退出,用户名 ： " + userName);
				// 广播在线用户列表
				server.getBroadcastOperations().sendEvent("users", users);
			}
		});
		server.addEventListener("broadcastAllUserEvent", Object.class, new DataListener<Object>() {
				
			@Override
			public void onData(SocketIOClient socketIOClient, Object obj, AckRequest ackRequest) {
				
				log.debug("------广播事件 data = " + obj);
				log.debug("------广播事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested());
				log.debug("------广播事件 socketIOClient.getSessionId() = " + socketIOClient.getSessionId());
				log.debug("------广播事件 socketIOClient.getTransport() = " + socketIOClient.getTransport());
				server.getBroadcastOperations().sendEvent("broadcastAllUserEvent", obj);
				// Replies to the sender's acknowledgement with two values after the payload has
				// gone to all clients.
				ackRequest.sendAckData(new Object[]{"OK", "<<服务器已经成功收到数据>>"});

			}
		});
		server.addEventListener("message", Object.class, new DataListener<Object>() {
				
			@Override
			public void onData(SocketIOClient client, Object data,
					AckRequest ackSender) throws Exception {

				// Only logged; "message" events are not forwarded to anyone.
				log.debug("------监听send事件 data = " + data);
			}
		});
		//启动服务器
		server.start();
		log.debug("---------MessageServer启动成功...............");

		server.addListeners(new DataListener<Object>() {
			@Override
			public void onData(SocketIOClient client, Object data, AckRequest ackRequest) {

				System.out.println("------广播事件 data = " + data);
				System.out.println("------广播事件 ackRequest.isAckRequested() = " + ackRequest.isAckRequested());
				System.out.println("------广播事件 client.getSessionId() = " + client.getSessionId());
				System.out.println("------广播事件 client.getTransport() = " + client.getTransport());

				server.getBroadcastOperations().sendEvent("groupChatEvent", data);
			}
		});

	}

	//停止服务器
	public void stop() {
		log.debug("<<<<<<<<< MessageServer即将停止...............");
		// Null when start was never called.
		if (server != null) {
			server.stop();
		}
		log.debug("------------------ MessageServer已停止-----------------");
	}
}
