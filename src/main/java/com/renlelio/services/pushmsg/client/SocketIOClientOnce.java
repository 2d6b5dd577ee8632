/*
 * Sends one message, or subscribes to one event, over a Socket.IO connection opened just for that
 * call. Each send method builds a fresh socket through the overridden initSocket, whose URL comes
 * from ip, port and an optional namespace path. It then emits a fixed or caller-given event with
 * an Ack; when the server acknowledges, the handler logs the reply, disconnects that socket and
 * only then passes the reply to the optional SendMsgCallback. onEvent opens its own socket and
 * leaves it open, forwarding each incoming event to a ClientCallback and optionally answering the
 * server's ack. closeNamespace and closeAllUser hand removal to the base class's removeSocket.
 */
package com.renlelio.services.pushmsg.client;

import com.renlelio.common.utils.SystemLog;
import com.renlelio.common.utils.SystemLogFactory;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;

/**  
 * 本类只支持打开一次连接
 */
public class SocketIOClientOnce extends SocketIOClient{
	private static SystemLog log = SystemLogFactory.getSystemLog(SocketIOClientOnce.class);
	
	public SocketIOClientOnce(String ip, String port) {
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
		// Passing null as msgCallback means nothing runs after the ack, but the socket is still
		// disconnected inside the ack handler.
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
		log.info("------发送分组数据 : " + msg);
		// A new socket is created and opened on every call, so two sends to the same namespace use
		// two separate connections.
		Socket socket = initSocket(namespace, connectCallback);
		// The Ack runs only when the server acknowledges this emit, so the disconnect below waits
		// for that acknowledgement.
		socket.emit("groupMsg_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------分组广播事件，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------分组广播事件，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				// Disconnecting before msgCallback runs means the socket is already released when
				// the caller sees the reply, even if the callback then throws.
				socket.disconnect();
			    log.info("------本组广播与服务器连接已释放");
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToFriend(Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		log.info("------发送消息到好友 : " + msg);
		Socket socket = initSocket(namespace, connectCallback);
		socket.emit("sendtoFriends_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送消息到好友，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送消息到好友，服务器已经成功接收数据 obj[1]= " + obj[1]);

		
				socket.disconnect();
			    log.info("------本组广播与服务器连接已释放");
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToFriend(Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		sendMsgToFriend(msg, namespace, null, connectCallback);
	}
	
	public void sendMsgToManyClient(Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		log.info("------发送消息到多客户端 : " + msg);
		Socket socket = initSocket(namespace, connectCallback);
		socket.emit("sendtoMembers_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送消息到多客户端，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送消息到多客户端，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				socket.disconnect();
				log.info("------本组广播与服务器连接已释放");
				if(msgCallback != null) msgCallback.call(obj);
			}
		});
	}
	
	public void sendMsgToManyClient(Object msg, String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		sendMsgToManyClient(msg, namespace, null, connectCallback);
	}
	
	public void sendMsgToSpecifyEvent(String event, Object msg, String namespace, final SendMsgCallback msgCallback, ConnectCallback connectCallback) throws URISyntaxException {
		log.info("------发送消息到指定事件 : " + msg);
		Socket socket = initSocket(namespace, connectCallback);
		// The event name is supplied by the caller; ack handling and disconnect are the same as
		// for the fixed-event senders.
		socket.emit(event, msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------发送消息到指定事件，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------发送消息到指定事件，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				socket.disconnect();
				log.info("------本组广播与服务器连接已释放");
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
				
				socket.disconnect();
				log.info("------本组广播与服务器连接已释放");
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
		log.info("------发送全网数据 : " + msg);
		
		// An empty namespace makes initSocket connect to the bare server URL with no namespace
		// path.
		Socket socket = initSocket("", connectCallback);
		socket.emit("broadcastAllUser_Event", msg, new Ack() {
			@Override
			public void call(Object... obj) {
				log.info("------全网广播事件，服务器已经成功接收数据 obj[0]= " + obj[0]);
				log.info("------全网广播事件，服务器已经成功接收数据 obj[1]= " + obj[1]);
				
				socket.disconnect();
			    // off() with no arguments removes every listener on this socket, including any
			    // that registerEvent attached; only sendMsgAll does this after disconnecting.
			    socket.off();
			    log.info("------全网广播与服务器连接已释放");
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
	public SocketIOClientOnce onEvent(String event, String namespace, final ClientCallback callback, ConnectCallback connectCallback, final Object sendCallMsg) throws Exception {
		// Unlike the send methods, nothing here disconnects this socket; it stays open to receive
		// further events.
		Socket socket = initSocket(namespace, connectCallback);
		socket.on(event, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				log.info("------收到服务端发来的数据 args[0] = " + args[0]);
				// Some events carry only one argument, so args[1] is logged only when it exists.
				if(args.length > 1) log.info("------收到服务端发来的数据 args[1] = " + args[1]);
				if(callback != null) {
					callback.call(args);
				}
				
				// The server's ack function arrives as the last argument only when the server
				// asked for an acknowledgement, so a non-null sendCallMsg requires such events.
				if(sendCallMsg != null) {
					Ack ack = (Ack)args[args.length - 1];
					if(ack != null) ack.call(sendCallMsg);
				} 
				
				log.info("------与服务器连接已释放");
			}
		});
		
		// Returning this lets several onEvent calls be chained, each of them on its own new
		// socket.
		return this;
	}
	
	public SocketIOClientOnce onEvent(String event, String namespace, final ClientCallback callback, Object sendCallMsg) throws Exception {
		return onEvent(event, namespace, callback, null, sendCallMsg);
	}

	public SocketIOClientOnce onEvent(String event, String namespace, final ClientCallback callback) throws Exception {
		return onEvent(event, namespace, callback, null, null);
	}

	public void closeNamespace(String namespace) throws Exception {
		// The false flag and the namespace are passed straight to the base class; closeAllUser
		// passes null and true instead.
		removeSocket(namespace, false);
		log.info("------关闭本组用户连接------namespace : " + namespace);
	}

	//	-----------------------------clear(namespace is null)------------------------------
	public void closeAllUser() throws Exception {
		removeSocket(null, true);
		log.info("------关闭全网用户连接---------");
	}

	@Override
	protected Socket initSocket(String namespace, ConnectCallback connectCallback) throws URISyntaxException {
		String NAMESPACE = "";
	      //打开指定连接
	      if(StringUtils.isNotEmpty(namespace)) {
	    	  NAMESPACE = "/" + namespace;
	    	  log.debug("----打开连接 , NAMESPACE: " + NAMESPACE);
	      } 
	      //打开全网用户连接
	      else {
	    	  log.debug("----打开连接 , NAMESPACE: ALLUSER");
	      }
	      
		Socket socket = IO.socket("http://" + ip + ":" + port + NAMESPACE, super.getOptions());
		// Listeners are registered before open() so that handlers for the connection events are in
		// place before the connection attempt starts.
		super.registerEvent(socket, connectCallback);
		socket.open();
		
		return socket;
	}
}
