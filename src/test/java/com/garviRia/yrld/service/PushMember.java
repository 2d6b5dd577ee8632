package com.garviRia.yrld.service;

import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.common.enums.MsgCode;
import com.renlelio.services.pushmsg.client.ClientCallback;
import com.renlelio.services.pushmsg.client.ConnectCallback;
import com.renlelio.services.pushmsg.client.SocketIOClient;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;

import java.lang.reflect.Field;
import java.util.Map;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The other member's device: one SocketIOClientKeepAlive to the push server, as the app holds it.
 * Loaded in the JVM's own class loader (outside Robolectric's sandbox, like the push server), so it
 * is another client than the app's; tests reach it through {@link Member} with text only.
 */
public final class PushMember {

    private static final int WAIT_SECONDS = 10;
    private static final String[] EVENTS = {"msg_Event", "msgWithdraw_Event", "sendtoFriends_Event",
            "systemAppMsg_Event", "groupMsg_Event"};
    /** what the app answers to a push */
    private static final String APP_RESULT = new JSONObject().put("result", "success").toString();
    private static final ConcurrentHashMap<String, PushMember> DEVICES = new ConcurrentHashMap<String, PushMember>();

    private final SocketIOClientKeepAlive client;
    private final ConcurrentHashMap<String, BlockingQueue<String>> received = new ConcurrentHashMap<String, BlockingQueue<String>>();

    private PushMember() throws Exception {
        client = new SocketIOClientKeepAlive(MsgConfiguration.messageServerIP, MsgConfiguration.messageServerPort);
        client.setForceNew(true);
        client.setReConnection(false);
        final BlockingQueue<Object> connected = new LinkedBlockingQueue<Object>();
        // the client library keeps one socket per namespace for all its clients: each device here
        // gets a socket of its own, and the library's entry is left as it was
        Object other = sockets().remove("country");
        try {
            client.connectServer("country", new ConnectCallback() {
                public void call(Object... args) {
                    connected.add(args[0]);
                }
            });
        } finally {
            restore(other);
        }
        for (Object code; (code = connected.poll(WAIT_SECONDS, TimeUnit.SECONDS)) != MsgCode.CONNECT_NAMESPACE_SUCCESS; ) {
            if (code == null) {
                throw new IllegalStateException("the push server did not answer");
            }
        }
        for (final String event : EVENTS) {
            queue(event);
            client.onEvent(event, new ClientCallback() {
                public void call(Object... args) {
                    queue(event).add(text(args));
                }
            }, APP_RESULT);
        }
    }

    /** Connects the device of member uid. */
    public static void connect(String uid) throws Exception {
        DEVICES.put(uid, new PushMember());
    }

    /** Emits an event with a JSON payload and answers the server's ack as a JSON array. */
    public static String send(String uid, String event, String json) throws InterruptedException {
        final BlockingQueue<String> ack = new LinkedBlockingQueue<String>();
        device(uid).client.sendMsg(event, new JSONObject(json), new ClientCallback() {
            public void call(Object... args) {
                ack.add(text(args));
            }
        });
        String got = ack.poll(WAIT_SECONDS, TimeUnit.SECONDS);
        if (got == null) {
            throw new IllegalStateException("no ack for " + event);
        }
        return got;
    }

    /** The next push of this event (its arguments as a JSON array), or null after the wait. */
    public static String next(String uid, String event) throws InterruptedException {
        return device(uid).queue(event).poll(WAIT_SECONDS, TimeUnit.SECONDS);
    }

    /** The next push of this event if one came already, else null. */
    public static String poll(String uid, String event) {
        return device(uid).queue(event).poll();
    }

    public static void close(String uid) throws Exception {
        PushMember device = DEVICES.remove(uid);
        if (device != null) {
            Object other = sockets().remove("country");
            sockets().put("country", device.socket());
            try {
                device.client.close();
            } finally {
                restore(other);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sockets() throws ReflectiveOperationException {
        Field f = SocketIOClient.class.getDeclaredField("namespace_socket");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }

    private static void restore(Object other) throws ReflectiveOperationException {
        sockets().remove("country");
        if (other != null) {
            sockets().put("country", other);
        }
    }

    private Object socket() throws ReflectiveOperationException {
        Field f = SocketIOClientKeepAlive.class.getDeclaredField("socket");
        f.setAccessible(true);
        return f.get(client);
    }

    private static PushMember device(String uid) {
        PushMember device = DEVICES.get(uid);
        if (device == null) {
            throw new IllegalStateException("no device connected for " + uid);
        }
        return device;
    }

    private BlockingQueue<String> queue(String event) {
        BlockingQueue<String> q = received.get(event);
        if (q == null) {
            received.putIfAbsent(event, new LinkedBlockingQueue<String>());
            q = received.get(event);
        }
        return q;
    }

    /** The arguments without the ack function, as JSON. */
    private static String text(Object... args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            if (!(arg instanceof io.socket.client.Ack)) {
                array.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        return array.toString();
    }
}
