/*
 * Sends messages and subscribes to events over Socket.IO sockets that the base class keeps per
 * namespace, so later calls can reuse them. Most send methods call the base initSocket and then
 * look the socket up in the inherited namespace_socket map, by namespace or by the key "ALLUSER"
 * for all-user broadcasts. sendMsgToSpecifyEvent and sendSystemAppMsg use the socket that
 * initSocket returns instead. No ack handler here disconnects anything: each one logs the server's
 * reply and passes it to the optional SendMsgCallback. The only removal path in this class is
 * closeNamespace and closeAllUser, which delegate to the base class's removeSocket.
 */
package com.renlelio.services.pushmsg.client;

import com.renlelio.common.utils.SystemLog;
import com.renlelio.common.utils.SystemLogFactory;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

/**  
 * 本类可以支持一次或者多次打开连接
 */
public class SocketIOClientOncePro extends SocketIOClient{
	private static SystemLog log = SystemLogFactory.getSystemLog(SocketIOClientOncePro.class);
	
	public SocketIOClientOncePro(String ip, String port) {
		super(ip, port);
	}
	
	public void setForceNew(boolean forceNew) {
		this.forceNew = forceNew;
	}
	
	public void setReConnection(boolean reconnection) {
		this.reconnection = reconnection;
	}
	
	public void setConnectErrorTimes(int connectErrorTimes) {
		this.connectErrorTimes = connectErrorTimes;
	}
		
	/**
	 * send data to the clients of a namespace group
	 * @param msg
	 * @param namespace 
	 * @param connectCallback
	 * @throws URISyntaxException
	 */
	public void sendMsgGroup(Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		// Passing null as msgCallback means nothing runs after the server's ack.
		sendMsgGroup(msg, namespace, null, connectCallback);
	}

	/**
	 * send data to the clients of a namespace group
	 * @param msg
	 * @param namespace 
	 * @param msgCallback 
	 * @param connectCallback
	 * @throws URISyntaxException
	 */
	public void sendMsgGroup(Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		// This call has to come first: the namespace_socket lookup below depends on it having
		// stored a socket under the same namespace key.
		super.initSocket(namespace, connectCallback);
		log.info("------发送分组数据 : " + msg);
		Socket socket = namespace_socket.get(namespace);
		socket.emit("groupMsg_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------分组广播事件，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------分组广播事件，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				// There is no disconnect here, so the socket stays in the map for the next call on
				// this namespace.
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToFriend(Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		super.initSocket(namespace, connectCallback);
		log.info("------发送消息到好友 : " + msg);
		Socket socket = namespace_socket.get(namespace);
		socket.emit("sendtoFriends_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送消息到好友，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送消息到好友，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToFriend(Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		sendMsgToFriend(msg, namespace, null, connectCallback);
	}
	
	public void sendMsgToManyClient(Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		super.initSocket(namespace, connectCallback);
		log.info("------发送消息到多客户端 : " + msg);
		Socket socket = namespace_socket.get(namespace);
		socket.emit("sendtoMembers_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送消息到多客户端，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送消息到多客户端，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToManyClient(Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		sendMsgToManyClient(msg, namespace, null, connectCallback);
	}
	
	public void sendMsgToSpecifyEvent(String event, Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		log.info("------发送消息到指定事件 : " + msg);
		// This class does not override initSocket, so this is the same base method the other
		// senders call through super; here its returned socket is used directly instead of a map
		// lookup.
		Socket socket = initSocket(namespace, connectCallback);
		socket.emit(event, msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送消息到指定事件，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送消息到指定事件，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToSpecifyEvent(String event, Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		sendMsgToSpecifyEvent(event, msg, namespace, null, connectCallback);
	}
	
	public void sendSystemAppMsg(Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		log.info("------发送系统APP消息 : " + msg);
		Socket socket = initSocket(namespace, connectCallback);
		socket.emit("systemAppMsg_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送系统APP消息，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送系统APP消息，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				// As in the other senders, the connection is left open after the ack.
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendSystemAppMsg(Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		sendSystemAppMsg(msg, namespace, null, connectCallback);
	}
	
	/**
	 * send data to all users
	 * @param msg
	 * @param connectCallback
	 * @throws URISyntaxException
	 */
	public void sendMsgAll(Object msg, ConnectCallback connectCallback) throws URISyntaxException {
		sendMsgAll(msg, null, connectCallback);
	}

	/**
	 * send data to all users
	 * @param msg
	 * @param msgCallback 
	 * @param connectCallback
	 * @throws URISyntaxException
	 */
	public void sendMsgAll(Object msg, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		// An empty namespace selects the all-user connection, which is why the lookup below uses
		// the key "ALLUSER" rather than "".
		super.initSocket("", connectCallback);
		log.info("------发送全网数据 : " + msg);
		Socket socket = namespace_socket.get("ALLUSER");
		socket.emit("broadcastAllUser_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------全网广播事件，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------全网广播事件，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	/**
	 * subscribe data from server
	 * 
	 * @param event subscribe event
	 * @param namespace
	 * @param callback
	 * @param connectCallback
	 * @param sendCallMsg reply passed to the server's ack, if not null
	 * @throws Exception
	 */
	public SocketIOClientOncePro onEvent(String event, String namespace, final ClientCallback callback, ConnectCallback connectCallback, final Object sendCallMsg) throws Exception {
		// onEvent gets its socket through getCurrentSocket rather than the map, after initSocket
		// has prepared it for this namespace.
		super.initSocket(namespace, connectCallback);
		Socket socket = getCurrentSocket(namespace);
		// Each call adds one more listener for the event on whatever socket getCurrentSocket
		// returns.
		socket.on(event, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				log.info("------收到服务端发来的数据 args[0] = " + args[0]);
				if(args.length > 1) log.info("------收到服务端发来的数据 args[1] = " + args[1]);
				if(callback != null) {
					callback.call(args);
				}
				
				// A reply goes back only when sendCallMsg is non-null; the last argument is then
				// cast to Ack, so such events must be sent by the server with an acknowledgement.
				if(sendCallMsg != null) {
					Ack ack = (Ack)args[args.length - 1];
					if(ack != null) ack.call(sendCallMsg);
				} 
			}
		});
		
		return this;
	}
	
	public SocketIOClientOncePro onEvent(String event, String namespace, final ClientCallback callback, Object sendCallMsg) throws Exception {
		return onEvent(event, namespace, callback, null, sendCallMsg);
	}

	public SocketIOClientOncePro onEvent(String event, String namespace, final ClientCallback callback) throws Exception {
		return onEvent(event, namespace, callback, null, null);
	}

	public void closeNamespace(String namespace) throws Exception {
		// Closing is left entirely to the base class; false together with a namespace targets one
		// group, while closeAllUser passes null and true.
		removeSocket(namespace, false);
		log.info("------关闭本组用户连接------namespace : " + namespace);
	}

	//	-----------------------------clear(namespace is null)------------------------------
	public void closeAllUser() throws Exception {
		removeSocket(null, true);
		log.info("------关闭全网用户连接---------");
	}
}
