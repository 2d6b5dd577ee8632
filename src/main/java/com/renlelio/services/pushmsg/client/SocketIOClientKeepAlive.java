/*
 * Long-lived client bound to one namespace, or to the root one when the namespace is null or
 * empty. connectServer must run first: it opens or reuses the shared cached socket and keeps it on
 * this instance. onEvent and sendMsg then register listeners and emit acknowledged messages on
 * that socket, and both throw NullPointerException if connectServer has not run; close evicts the
 * socket from the shared cache. setForceNew and setReConnection take effect only when
 * connectServer creates a new socket, while setConnectErrorTimes is read on every connect_error.
 */
package com.renlelio.services.pushmsg.client;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.apache.commons.lang.StringUtils;

/**
 * socketio的Client客户端，长连接的客户端
 */
public class SocketIOClientKeepAlive extends SocketIOClient {

    private Socket socket = null;
    private String namespace = null;

    public SocketIOClientKeepAlive(String ip, int port) {
        super(ip, String.valueOf(port));
    }

    public SocketIOClientKeepAlive(String ip, String port) {
        super(ip, port);
    }

    /**
     * 连接服务器
     *
     * @param namespace       注册命名空间
     * @param connectCallback 连接的回调
     * @throws Exception
     */
    public void connectServer(String namespace, ConnectCallback connectCallback) throws Exception {
        this.namespace = namespace;
        // The socket may be shared with other instances using the same namespace, because the
        // cache is static.
        super.initSocket(namespace, connectCallback);

        socket = getCurrentSocket(namespace);
        System.out.println("----得到的要使用的socket = " + socket + " , 连接状态 = " + socket.connected());
    }

    /**
     * 设置是否在发起连接时强制使用新的连接<br>
     * true:每个客户端实例在初始化时将获得新的连接，而不是重用现有的连接。
     */
    public void setForceNew(boolean forceNew) {
        super.forceNew = forceNew;
    }

    /**
     * 设置是连接失败后，是否重新尝试连接
     *
     * @param reconnection true才尝试连接,默认true
     */
    public void setReConnection(boolean reconnection) {
        super.reconnection = reconnection;
    }

    /**
     * 设置连接错误次数,没有连接上服务器,尝试的次数
     *
     * @param connectErrorTimes 连接错误的尝试次数
     */
    public void setConnectErrorTimes(int connectErrorTimes) {
        super.connectErrorTimes = connectErrorTimes;
    }

    /**
     * 关闭与服务器的连接,注销监听事件
     */
    public void close() throws Exception {
        // An empty namespace means this instance used the root socket, so removeAllNetwork is set;
        // otherwise the root socket is left in place.
        if (StringUtils.isNotEmpty(this.namespace)) {
            log.info(PRELINE + "本组事件与服务器的监听已删除,连接已释放---------");
            super.removeSocket(this.namespace, false);
        } else {
            log.info(PRELINE + "全网事件与服务器的监听已删除,连接已释放---------");
            super.removeSocket(null, true);
        }
    }

    /**
     * 注册事件,指定命名空间的事件
     *
     * @param event          事件的key
     * @param clientCallback 事件获取的消息的回调
     * @param sendCallMsg    发送事件响应
     */
    public SocketIOClientKeepAlive onEvent(final String event, final ClientCallback clientCallback, final Object sendCallMsg) throws NullPointerException {
        if (socket == null) {
            throw new NullPointerException(PRELINE_ERROR + "与服务器的连接没有初始化,socket is null");
        }

        socket.on(event, new Emitter.Listener() {
            public void call(Object... args) {
                log.info(PRELINE + "服务端发来的数据已收到....args = " + args.length);

                // The callback receives every raw argument, including a trailing Ack if there is
                // one.
                if (clientCallback != null) clientCallback.call(args);

                // 服务端要求确认时,最后一个参数是Ack
                if (args != null && args.length > 0 && sendCallMsg != null
                        && args[args.length - 1] instanceof Ack) {
                    Ack ack = (Ack) args[(args.length - 1)];
                    if (ack != null) {
                        ack.call(sendCallMsg);
                    }
                }
            }
        });
        return this;
    }

    /**
     * 注册事件,指定命名空间的事件
     *
     * @param event    事件的key
     * @param callback 事件获取的消息的回调
     * @throws NullPointerException 如果与服务器的连接没有初始化,则抛异常
     */
    public SocketIOClientKeepAlive onEvent(String event, ClientCallback callback) throws NullPointerException {
        return onEvent(event, callback, null);
    }

    /**
     * socket发送消息
     *
     * @param event          发送的消息标识
     * @param msg            发送消息具体内容
     * @param clientCallback 发送信息的回调，参数是服务器端的返回值
     * @throws NullPointerException 如果与服务器的连接没有初始化,则抛异常
     */
    public void sendMsg(String event, Object msg, final ClientCallback clientCallback) throws NullPointerException {
        if (socket == null) {
            throw new NullPointerException(PRELINE_ERROR + "与服务器的连接没有初始化,socket is null");
        }

        // Emit always attaches an Ack, so the server's reply arrives in obj, and clientCallback
        // runs even when the reply is empty.
        socket.emit(event, msg, new Ack() {
            public void call(Object... obj) {
                if (obj != null && obj.length > 0) {
                    log.info("------消息发送成功,返回值 obj[1]= " + obj[0]);
                } else {
                    log.info("------消息发送成功,无返回值");
                }
                if (clientCallback != null) clientCallback.call(obj);
            }
        });
    }

    public void send(Object... messages) {
        // Sends on the socket's default message event without an acknowledgement.
        socket.send(messages);
    }


    /**
     * 判断是否连接
     *
     * @return true:已连接
     */
    public boolean connected() {
        // Returns false instead of throwing before connectServer has run.
        return socket != null ? socket.connected() : false;
    }

    /**
     * 打开连接
     */
    public void connect() {
        // Does nothing before connectServer has run.
        if (socket != null) socket.connect();
    }

    /**
     * 获取socket的ID
     *
     * @return socket的ID
     */
    public String getSocketID() {
        return socket != null ? socket.id() : null;
    }
}
