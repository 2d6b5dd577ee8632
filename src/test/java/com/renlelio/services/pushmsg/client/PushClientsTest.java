/*
 * Exercises the three client classes, SocketIOClientKeepAlive, SocketIOClientOnce and
 * SocketIOClientOncePro, against the server that ServerBootstrap starts before each test. Two
 * callbacks feed two queues: reply collects both acks and pushed events in replies, and connected
 * collects connection state codes in codes. Tests read both queues only through nextReply and
 * awaitCode, which wait a bounded time and fail the test on timeout.
 */
package com.renlelio.services.pushmsg.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.common.enums.MsgCode;
import com.renlelio.services.pushmsg.server.PushTestClient;
import com.renlelio.services.pushmsg.server.ServerBootstrap;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The client classes connect, send with an ack callback and close. */
public class PushClientsTest {

	/**
	 * The reply callback serves as the ack callback and also as the handler for pushed events, so
	 * acks and pushes land here in no fixed order.
	 */
	private final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<Object[]>();
	/**
	 * Holds the first argument of each connect callback call; awaitCode compares these by identity
	 * against MsgCode constants.
	 */
	private final BlockingQueue<Object> codes = new LinkedBlockingQueue<Object>();
	/**
	 * The message is compared verbatim against what comes back, so it is never decoded here.
	 */
	private final JSONObject data = new JSONObject().put("userId", "client").put("message", "cGluZw==");
	private String port;

	private final SendMsgCallback reply = new SendMsgCallback() {
		public void call(Object... args) {
			replies.add(args);
		}
	};
	private final ConnectCallback connected = new ConnectCallback() {
		public void call(Object... args) {
			codes.add(args[0]);
		}
	};

	@Before
	public void startServer() {
		ServerBootstrap.main(new String[0]);
		// Kept as a string because the client constructors take the port as a string.
		port = String.valueOf(MsgConfiguration.messageServerPort);
	}

	private Object[] nextReply() throws InterruptedException {
		Object[] args = replies.poll(PushTestClient.WAIT_SECONDS, TimeUnit.SECONDS);
		assertNotNull("no ack", args);
		return args;
	}

	/**
	 * Codes other than the wanted one are skipped, because a connect sequence can report several
	 * states; each poll waits up to WAIT_SECONDS and the test fails if none comes.
	 */
	private void awaitCode(MsgCode code) throws InterruptedException {
		Object got;
		do {
			got = codes.poll(PushTestClient.WAIT_SECONDS, TimeUnit.SECONDS);
			assertNotNull("no " + code, got);
		} while (got != code);
	}

	@Test
	public void keepAliveConnectsSendsListensAndCloses() throws Exception {
		SocketIOClientKeepAlive client = new SocketIOClientKeepAlive(MsgConfiguration.messageServerIP, port);
		client.setForceNew(true);
		client.connectServer("country", connected);
		awaitCode(MsgCode.CONNECT_NAMESPACE_SUCCESS);
		// Pushed testMsg_Event events go to the same reply callback and are acked with the app's
		// success answer.
		client.onEvent("testMsg_Event", reply, PushTestClient.APP_RESULT);

		client.sendMsg("testMsg_Event", data, reply);
		Object[] first = nextReply(), second = nextReply();
		// The ack has three elements (status, MSG_OK, the data) and the echo has two (status, the
		// data), so the array length tells them apart whatever order they came in.
		Object[] ack = first.length == 3 ? first : second, echo = first.length == 3 ? second : first;
		assertEquals("MSG_OK", ack[1]);
		assertEquals("SUCCESS", echo[0]);
		assertEquals("cGluZw==", ((JSONObject) echo[1]).getString("message"));

		client.close();
		// Polls up to 50 times at 100 ms, about five seconds, for the disconnect to take effect.
		for (int i = 0; i < 50 && client.connected(); i++) {
			Thread.sleep(100);
		}
		assertFalse(client.connected());
	}

	@Test
	public void onceSendsOnItsOwnSocketAndGetsTheAck() throws Exception {
		SocketIOClientOnce client = new SocketIOClientOnce(MsgConfiguration.messageServerIP, port);
		client.sendMsgToSpecifyEvent("testMsg_Event", data, "country", reply, connected);
		assertEquals("MSG_OK", nextReply()[1]);
		// A CONNECT_DISCONNECT code after the ack shows that this client drops its socket after a
		// single send.
		awaitCode(MsgCode.CONNECT_DISCONNECT);

		// No connect callback is passed here; only the ack is checked.
		client.sendMsgAll("to all", reply, null);
		assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, nextReply());
	}

	@Test
	public void onceProReusesItsSocketUntilClosed() throws Exception {
		SocketIOClientOncePro client = new SocketIOClientOncePro(MsgConfiguration.messageServerIP, port);
		client.setForceNew(true);
		client.sendMsgGroup(data, "country", reply, connected);
		assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, nextReply());
		client.sendMsgToSpecifyEvent("testMsg_Event", data, "country", reply, connected);
		assertEquals("MSG_OK", nextReply()[1]);
		// Both sends above went through the socket opened for country; closing that namespace ends
		// it.
		client.closeNamespace("country");
	}
}
