/*
 * Manually exercises a raw Engine.IO socket from main. The open listener sends a greeting and then
 * closes the socket. After open() returns, main builds a JSON chat message with a sender, text and
 * recipient. It sends that message as a string and also emits it as a named event.
 */
package com.renlelio.services.pushmsg.client;

import io.socket.emitter.Emitter;
import io.socket.engineio.client.Socket;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * EngineIO的客户端测试.
 *
 */
public class EngineIOClientTest {

    public static void main(String[] args) throws URISyntaxException {
        Socket socket = new Socket("ws://192.168.1.10:9092");
        // 开启连接
        socket.on("open", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                socket.send("hi");
                socket.close();
            }
        });
        socket.open();
        System.out.println("--------socket = " + socket);

        // 发送消息
        JSONObject obj = new JSONObject();
        obj.put("userName", "user222");
        obj.put("message", "这是java客户端发来的消息");
        obj.put("toUser", "user111");
        socket.send(obj.toString());

        socket.emit("groupChatEvent", obj);
        System.out.println("-------发送完成 = " + obj);

    }
}
