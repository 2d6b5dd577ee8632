/*
 * Standalone demo of a netty-socketio server on localhost:9092. It starts the server first and
 * then adds the namespace "/msg_1111", built from a fixed uid. The namespace's login and chatEvent
 * listeners each reply only to the sender with a "users" text event. Afterwards it broadcasts
 * "message" with value 1 to that namespace every two seconds, 100 times. It then sleeps for
 * Integer.MAX_VALUE milliseconds, about 24.8 days, before calling stop.
 */
package com.renlelio.services.pushmsg.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.renlelio.services.pushmsg.model.MsgObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketServer {
    private static Logger log = LoggerFactory.getLogger(SocketServer.class.getName());

    public static void main(String[] args) throws InterruptedException {
    	Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(9092);
        final SocketIOServer server = new SocketIOServer(config);
        server.start();
        //创建命名空间
		String uid="1111";
		// Example: "/%s_%s" with "msg" and "1111" gives "/msg_1111", which clients must use as
		// their namespace to reach these listeners.
		String namespace=String.format("/%s_%s", "msg",uid);
		final SocketIONamespace chat1namespace= server.addNamespace(namespace);
		 chat1namespace.addEventListener("login", MsgObject.class, new DataListener<MsgObject>() {
				@Override
				public void onData(SocketIOClient socketIOClient, MsgObject chatObject, AckRequest ackRequest) {
					System.out.println("--------server_namespace 有新用户登陆 ： " + chatObject);
					socketIOClient.sendEvent("users", "用户登陆成功");
				}
			});
		 chat1namespace.addEventListener("chatEvent", MsgObject.class, new DataListener<MsgObject>() {
				@Override
				public void onData(SocketIOClient socketIOClient, MsgObject chatObject, AckRequest ackRequest) {
					System.out.println("--------server_namespace 来发消息信息 ： " + chatObject);
					// The chat message is not forwarded; the sender only gets back the same fixed
					// text as on login.
					socketIOClient.sendEvent("users", "用户登陆成功");
				}
			});
        // 100 iterations with a 2000 ms pause each broadcast for about 200 seconds in total.
        for (int i=0;i<100;i++){
            Thread.sleep(2000);
            chat1namespace.getBroadcastOperations().sendEvent("message", 1);
        }
        Thread.sleep(Integer.MAX_VALUE);
        server.stop();
    }
}
