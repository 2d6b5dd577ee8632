/*
 * Manages Socket.IO client connections to one server, keeping one socket per namespace in a static
 * map that every instance shares. initSocket builds the URL from ip, port and namespace, then
 * creates and caches a socket using getOptions. It registers connection listeners through
 * registerEvent and connects the socket if it is not already connected. getCurrentSocket reads the
 * cache and throws unless initSocket stored the entry first. removeSocket strips a socket's
 * listeners, disconnects it and evicts it from the cache.
 */
package com.renlelio.services.pushmsg.client;

import com.renlelio.common.enums.MsgCode;
import com.renlelio.common.utils.SystemLog;
import com.renlelio.common.utils.SystemLogFactory;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * SocketIO 客户端
 *
 */
public class SocketIOClient {

    /**
     * The logger is keyed by the runtime class, so subclasses log under their own name.
     */
    protected SystemLog log = SystemLogFactory.getSystemLog(this.getClass());

    /**
     * Prefixes that mark normal, error and warning log lines.
     */
    protected static final String PRELINE = "------";
    protected static final String PRELINE_ERROR = ">>>>>>";
    protected static final String PRELINE_WARN = "======";

    /**
     * Cache key for the root-namespace socket, so getCurrentSocket("ALLUSER") and
     * getCurrentSocket(null) resolve to the same entry.
     */
    protected static final String ALLUSER = "ALLUSER";
    protected static final String[] TRANSPORTS = new String[]{"websocket", "polling"};

    /**
     * The map is static, so every SocketIOClient in the JVM shares one socket per key. A second
     * client with a different ip but the same namespace gets the first client's socket.
     */
    protected static HashMap<String, Socket> namespace_socket = new HashMap<String, Socket>();

    // --------用于socket参数的设置---------start---------

    protected String ip = null;
    protected String port = null;
    /**
     * getOptions reads forceNew and reconnection only when a socket is created, so changing them
     * after a namespace is cached leaves that socket unchanged.
     */
    protected boolean forceNew = false;
    protected boolean reconnection = true;

    /**
     * 连接错误次数
     */
    protected int connectErrorTimes = 10;
    /**
     * Counts the connect_error events already reported. It is compared with connectErrorTimes in
     * the connect_error listener and shared by every socket this instance registered.
     */
    private int _connectErrorTimes = 0;

    /**
     * 创建一个连接端
     *
     * @param _ip   服务器的IP
     * @param _port 服务器的端口
     */
    public SocketIOClient(String _ip, String _port) {
        super();
        this.ip = _ip;
        this.port = _port;
    }

    /**
     * 启动socket连接这个服务器
     *
     * @param namespace       链接的命名空间,如果是全网连接则传空
     * @param connectCallback 链接成功后的回调对象
     * @return
     * @throws URISyntaxException
     */
    protected Socket initSocket(String namespace, ConnectCallback connectCallback) throws URISyntaxException {
        // For example, namespace "chat" gives the URL path "/chat" and the key "chat", while null
        // or "" gives no path and the key ALLUSER.
        String _namespace;
        String cache_key;
        if (StringUtils.isNotEmpty(namespace)) {
            _namespace = "/" + namespace;
            cache_key = namespace;
        } else {
            _namespace = "";
            cache_key = ALLUSER;
        }

        // socket
        Socket socket;
        // Only a newly created socket gets listeners, so the connectCallback passed in a later
        // call for a cached key is ignored.
        if (!namespace_socket.containsKey(cache_key)) { // 命名空间的链接未创建
            // 创建命名空间,连接
            socket = IO.socket("http://" + ip + ":" + port + _namespace, getOptions());
            log.special(PRELINE + "命名空间的连接未创建,创建命名空间: " + cache_key);
            // 注册监听事件
            registerEvent(socket, connectCallback);
            // 缓存
            namespace_socket.put(cache_key, socket);
        } else {
            socket = namespace_socket.get(cache_key);
            log.special(PRELINE + "命名空间的连接已经创建,不需要重复创建: " + cache_key);
        }
        // 连接打开
        if (!socket.connected()) {
            log.special("----打开连接 , NAMESPACE : " + cache_key);
            socket.connect();
        } else {
            log.special("----连接已经打开,不用重复打开 , NAMESPACE : " + cache_key);
        }
        return socket;
    }

    /**
     * 得到配置项
     *
     * @return
     */
    protected IO.Options getOptions() {
        IO.Options options = new IO.Options();
        options.forceNew = forceNew; // true:每个客户端实例在初始化时将获得新的连接，而不是重用现有的连接。
        options.reconnection = reconnection;
        options.transports = TRANSPORTS;
        // Connection timeout in milliseconds.
        options.timeout = 60000; // 超时时间
        return options;
    }

    /**
     * 从缓存中获取命名空间的连接，如果 namespace没传，就是得全网的连接
     *
     * @param namespace
     * @return Socket 连接
     * @throws Exception 如果 namespace为空,且没有创建全网的Socket链接，则抛出异常
     */
    protected Socket getCurrentSocket(String namespace) throws Exception {
        Socket socket;
        if (StringUtils.isNotEmpty(namespace)) {
            // An empty namespace maps to the ALLUSER key, matching initSocket.
            if (!namespace_socket.containsKey(namespace)) {
                throw new Exception(PRELINE_ERROR + "[ERROR]:没有创建此命名空间的Socket连接, namespace = " + namespace);
            } else {
                socket = namespace_socket.get(namespace);
            }
        } else {
            if (!namespace_socket.containsKey(ALLUSER)) {
                throw new Exception(PRELINE_ERROR + "[ERROR]:没有创建全网的Socket连接");
            } else {
                socket = namespace_socket.get(ALLUSER);
            }
        }
        return socket;
    }

    /**
     * 移除socket
     *
     * @param namespace      命名空间
     * @param removeAllNetwork 是否移除全网连接
     */
    protected void removeSocket(String namespace, boolean removeAllNetwork) throws Exception {
        // Namespace and root entries are handled independently: a null namespace with
        // removeAllNetwork true clears only ALLUSER, and a missing entry is logged rather than
        // thrown.
        if (StringUtils.isNotEmpty(namespace)) {
            if (namespace_socket.containsKey(namespace)) {
                Socket socket = getCurrentSocket(namespace);
                // Removing listeners first means the disconnect that follows does not reach the
                // connectCallback as CONNECT_DISCONNECT.
                socket.off(); // 移除所有监听器
                socket.disconnect();
                log.debug(PRELINE + "从缓存删除命名空间的连接: " + namespace);
                namespace_socket.remove(namespace);
            } else {
                log.debug(PRELINE + "命名空间没有创建,不用删除: " + namespace);
            }
        }

        if (removeAllNetwork) {// 清除全网连接
            if (namespace_socket.containsKey(ALLUSER)) {
                Socket socket = getCurrentSocket(null);
                socket.off();
                socket.disconnect();
                log.debug(PRELINE + "从缓存删除全网连接");
                namespace_socket.remove(ALLUSER);
            } else {
                log.debug(PRELINE + "全网连接没有创建,不用删除");
            }
        }
    }

    /**
     * 注册连接相关的监听事件
     *
     * @param socket
     * @param connectCallback 连接回调接口
     */
    protected void registerEvent(final Socket socket, final ConnectCallback connectCallback) {
        // Each listener logs and passes its own MsgCode to connectCallback; with a null callback
        // the listeners only log, except connect_error.
        socket.on("connect_Namespace_Event", new Emitter.Listener() {
            public void call(Object... args) {
                log.special(PRELINE + "连接已经建立 CONNECT_NAMESPACE_EVENT "+ " args.length = " + args.length);
                if (connectCallback != null) connectCallback.call(MsgCode.CONNECT_NAMESPACE_SUCCESS);
            }
        }).on("connect_Event", new Emitter.Listener() {
            public void call(Object... args) {
                log.special(PRELINE + "连接已经建立 CONNECT_EVENT "+ " args.length = " + args.length);
                if (connectCallback != null) connectCallback.call(MsgCode.CONNECT_SUCCESS);
            }
        }).on("connect", new Emitter.Listener() {
            public void call(Object... args) {
                log.special(PRELINE + "连接已经建立 connect  " + " args.length = " + args.length);
                if (connectCallback != null) connectCallback.call(MsgCode.CONNECT_OK);
            }
        }).on("connect_timeout", new Emitter.Listener() { // 连接超时
            public void call(Object... args) {
                log.special(PRELINE_WARN + "connect timeout...." + "args = " + args[0]);
                if (connectCallback != null) connectCallback.call(MsgCode.CONNECT_TIMEOUT);
            }
        }).on("connect_error", new Emitter.Listener() { // 连接错误
            public void call(Object... args) {
                log.special(String.format(PRELINE_ERROR + "connect error....最大连接失败次数 = %s ,当前尝试次数 = %s ",
                        connectErrorTimes, _connectErrorTimes));
                // With connectErrorTimes 10, errors 1 to 10 each increment the counter and report
                // CONNECT_ERROR; the eleventh finds 10 < 10 false and tears the socket down. A
                // null callback tears it down on the first error.
                if (connectCallback != null && _connectErrorTimes < connectErrorTimes) { // 尝试连接
                    _connectErrorTimes++;
                    connectCallback.call(MsgCode.CONNECT_ERROR);
                } else { // 停止连接
                    log.special(PRELINE_ERROR + "connect error......停止连接错误监听,开始清除所有监听事件!");
                    socket.off();
                    socket.disconnect();
                    // Removes the cache entry by value, whatever key it was stored under, so a
                    // later initSocket creates a fresh socket.
                    namespace_socket.values().remove(socket);
                }
            }
        }).on("reconnect", new Emitter.Listener() { // 尝试重连
            public void call(Object... args) {
                log.special(PRELINE_ERROR + "connect reconnect 系统重连中......" + "args = " + args[0]);
            }
        }).on("reconnect_error", new Emitter.Listener() { // 连接错误
            public void call(Object... args) {
                log.special(PRELINE_ERROR + "connect reconnect 系统重连错误......" + "args = " + args[0]);
            }
        }).on("disconnect", new Emitter.Listener() {
            public void call(Object... args) {
                if (connectCallback != null) connectCallback.call(MsgCode.CONNECT_DISCONNECT);
            }
        }).on("close", new Emitter.Listener() {
            public void call(Object... args) {
                if (connectCallback != null) connectCallback.call(MsgCode.CONNECT_CLOSE);
            }
        });
    }
}
