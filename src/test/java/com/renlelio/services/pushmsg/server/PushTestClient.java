package com.renlelio.services.pushmsg.server;

import static org.junit.Assert.assertNotNull;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.common.constants.MsgConfiguration;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One user's socket to the running push server (address from its settings), with bounded waits:
 * records what the server pushes and answers its acks as the app does.
 */
public class PushTestClient {

	public static final int WAIT_SECONDS = 5;
	/** what the app's MsgService answers to an acked push */
	public static final String APP_RESULT = new JSONObject().put("result", "success").toString();

	private static final String[] EVENTS = { "connect_Namespace_Event", "msg_Event", "msgWithdraw_Event", "sendtoFriends_Event",
			"systemAppMsg_Event", "groupMsg_Event", "broadcastAllUser_Event", "img_Event", "imgIOS_Event", "testMsg_Event",
			"checkUserOnline_Event", Socket.EVENT_DISCONNECT };

	private final Socket socket;
	private final ConcurrentHashMap<String, BlockingQueue<Object[]>> received = new ConcurrentHashMap<String, BlockingQueue<Object[]>>();
	/** the answer to the server's acks; set to another value to refuse a push */
	public volatile String ackReply = APP_RESULT;

	/** Connects to namespace country of the running server. */
	public static PushTestClient connect() throws Exception {
		PushTestClient client = new PushTestClient("/country");
		client.next("connect_Namespace_Event");
		return client;
	}

	/** Connects to the root namespace. */
	public static PushTestClient connectRoot() throws Exception {
		PushTestClient client = new PushTestClient("");
		client.next(Socket.EVENT_CONNECT);
		return client;
	}

	/** A fresh user id, so tests sharing the server do not meet. */
	public static String newUser(String name) {
		return name + UUID.randomUUID().toString().substring(0, 8);
	}

	/** A chat message as the app's YrldUtils.getJSON builds it (text, Base64). */
	public static JSONObject chat(String from, String to, String text) {
		return new JSONObject().put("userId", from).put("toUser", to).put("msgType", "TEXT")
				.put("userName", Base64Encytion.encodeEncytion(from)).put("message", Base64Encytion.encodeEncytion(text))
				.put("otherMsg", Base64Encytion.encodeEncytion("{\"MessageType\":\"0\",\"lastid\":\"1\"}"));
	}

	/** register_Event as the app's MSGUtils.LoginSocketIO sends it. */
	public static JSONObject login(String uid, String friends, String token, String tokenTimestamp, String deviceName) {
		return new JSONObject().put("userId", uid).put("friends", friends).put("token", token).put("tokenTimestamp", tokenTimestamp)
				.put("deviceName", deviceName);
	}

	private PushTestClient(String namespace) throws Exception {
		IO.Options options = new IO.Options();
		options.forceNew = true;
		options.reconnection = false;
		options.transports = new String[] { "websocket" };
		socket = IO.socket("http://" + MsgConfiguration.messageServerIP + ":" + MsgConfiguration.messageServerPort + namespace, options);
		record(Socket.EVENT_CONNECT);
		for (String event : EVENTS) {
			record(event);
		}
		socket.connect();
	}

	private void record(final String event) {
		socket.on(event, new Emitter.Listener() {
			public void call(Object... args) {
				if (args.length > 0 && args[args.length - 1] instanceof Ack) {
					((Ack) args[args.length - 1]).call(ackReply);
					args = Arrays.copyOf(args, args.length - 1);
				}
				queue(event).add(args);
			}
		});
	}

	private BlockingQueue<Object[]> queue(String event) {
		received.putIfAbsent(event, new LinkedBlockingQueue<Object[]>());
		return received.get(event);
	}

	/** Sends an event that the server does not ack. */
	public void emit(String event, Object... args) {
		socket.emit(event, args);
	}

	/** Sends an event and returns the server's ack. */
	public Object[] send(String event, Object... args) throws InterruptedException {
		final BlockingQueue<Object[]> ack = new LinkedBlockingQueue<Object[]>();
		Object[] withAck = Arrays.copyOf(args, args.length + 1);
		withAck[args.length] = new Ack() {
			public void call(Object... reply) {
				ack.add(reply);
			}
		};
		socket.emit(event, withAck);
		Object[] reply = ack.poll(WAIT_SECONDS, TimeUnit.SECONDS);
		assertNotNull("no ack to " + event, reply);
		return reply;
	}

	/** The next push of this event, waiting a few seconds at most. */
	public Object[] next(String event) throws InterruptedException {
		Object[] args = queue(event).poll(WAIT_SECONDS, TimeUnit.SECONDS);
		assertNotNull("no " + event, args);
		return args;
	}

	/** The next push of this event if one comes within the given time, else null. */
	public Object[] poll(String event, long millis) throws InterruptedException {
		return queue(event).poll(millis, TimeUnit.MILLISECONDS);
	}

	public void close() {
		socket.off();
		socket.disconnect();
	}
}
