/*
 * Connects a Socket.IO client to a message server, logs the socket id once connected, then emits
 * one JSON message on the broadcastAllUserEvent event. The emit carries an acknowledgement
 * callback that prints the server's reply and disconnects. The static socket field is shared by
 * main, both listeners and test, and test emits on whatever socket main stored there.
 */
package com.renlelio.services.pushmsg.client;

import com.renlelio.common.utils.SystemLog;
import com.renlelio.common.utils.SystemLogFactory;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class SocketIOClientTest {
	private static SystemLog log = SystemLogFactory.getSystemLog(SocketIOClientTest.class);
	static Socket socket = null;

	public static void main(String[] args) throws URISyntaxException {
			IO.Options options = new IO.Options();
			options.forceNew = true;//尝试删除旧的连接
			options.reconnection = false;//如果连接过程中断连，是否重连
			// Transports are listed in preference order, so websocket is tried before HTTP
			// long-polling.
			options.transports = new String[]{"websocket", "polling"};
			SocketIOClientTest.socket = IO.socket("http://192.168.1.10:9092", options);
			SocketIOClientTest.socket.on("connect", new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					log.debug("------连接上了服务器-------socket.id = "+SocketIOClientTest.socket.id());
				}
			});
			// connect starts the handshake without blocking, so the emit below can run before the
			// connect listener fires.
			SocketIOClientTest.socket.connect();
			
			System.out.println("--------socket = "+socket);
			
			JSONObject obj = new JSONObject();
			obj.put("userName", "user222");
			obj.put("message", "这是java客户端发来的消息");
			obj.put("toUser", "user111");
			// The Ack runs only when the server calls back for this event, and args[0] is the
			// first value it returns.
			SocketIOClientTest.socket.emit("broadcastAllUserEvent", obj,new Ack() {
				@Override
				public void call(Object... args) {
					System.out.println("--------服务器已经成功接收数据 : " + args[0]);
					//模拟断开连接
					SocketIOClientTest.socket.disconnect();
				}
			});
			System.out.println("---------有用户登陆了 : " + obj);
	}

	public void test() {
		JSONObject obj = new JSONObject();
		obj.put("hello", "server");
		// A byte array inside the object makes this a binary payload.
		obj.put("binary", new byte[42]);
	
		socket.emit("foo", obj);
		
		socket.on("foo", new Emitter.Listener() {
			
			@Override
			public void call(Object... args) {
				JSONObject object = (JSONObject) args[0];
			}
		});
	}
}
