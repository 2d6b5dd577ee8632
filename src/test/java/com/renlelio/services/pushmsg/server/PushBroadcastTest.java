/*
 * Covers events that reach more than one recipient or that report on the server: group messages to
 * every socket on /country, including the sender; broadcasts on the root namespace; images passed
 * between an android user and an iOS user; systemInfo_Event; and the testMsg_Event round trip.
 * Each test starts the server with ServerBootstrap.main, takes fresh user ids from newUser so
 * tests sharing the server do not meet, and closes its sockets in finally.
 */
package com.renlelio.services.pushmsg.server;

import static com.renlelio.services.pushmsg.server.PushTestClient.login;
import static com.renlelio.services.pushmsg.server.PushTestClient.newUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Group and all-user broadcast, image forwarding, server info and test round trip. */
public class PushBroadcastTest {

	@Before
	public void startServer() {
		ServerBootstrap.main(new String[0]);
	}

	@Test
	public void groupMessageReachesEveryoneInTheNamespace() throws Exception {
		PushTestClient sender = PushTestClient.connect();
		PushTestClient other = PushTestClient.connect();
		try {
			JSONObject msg = new JSONObject().put("message", "bm90aWNl");
			// The sender gets the ack, then both sockets, the sender's included, receive the group
			// push with the message unchanged.
			assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, sender.send("groupMsg_Event", msg));
			for (PushTestClient client : new PushTestClient[] { sender, other }) {
				Object[] got = client.next("groupMsg_Event");
				assertEquals("SUCCESS", got[0]);
				assertEquals("bm90aWNl", ((JSONObject) got[1]).getString("message"));
			}
		} finally {
			sender.close();
			other.close();
		}
	}

	@Test
	public void broadcastReachesEveryoneOnTheRootNamespace() throws Exception {
		// connectRoot waits for the plain connect event, since the connect_Namespace_Event that
		// connect waits for is not awaited on the root namespace.
		PushTestClient sender = PushTestClient.connectRoot();
		PushTestClient other = PushTestClient.connectRoot();
		try {
			assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, sender.send("broadcastAllUser_Event", "to all"));
			assertArrayEquals(new Object[] { "SUCCESS", "to all" }, other.next("broadcastAllUser_Event"));
		} finally {
			sender.close();
			other.close();
		}
	}

	@Test
	public void imagesReachTheRecipientInItsDevicesForm() throws Exception {
		// Each user's device name is set at login, and it decides which event and which image form
		// that user receives.
		String android = newUser("android"), ios = newUser("ios");
		PushTestClient androidClient = PushTestClient.connect();
		PushTestClient iosClient = PushTestClient.connect();
		try {
			androidClient.send("register_Event", login(android, ios, "t1", "2026-01-01 10:00:00.100", "android"));
			iosClient.send("register_Event", login(ios, android, "t2", "2026-01-01 10:00:00.100", "iOS"));
			// The byte 250 is negative as a Java byte, so the raw byte array must survive a
			// sign-sensitive round trip through Base64.
			byte[] picture = { 1, 2, 3, (byte) 250 };
			String base64 = Base64.getEncoder().encodeToString(picture);

			JSONObject toIos = new JSONObject().put("userId", android).put("toUser", ios);
			// Android sends raw bytes, a file name and the routing JSON; the iOS recipient gets
			// the picture on imgIOS_Event as a Base64 string, after the protocol and status.
			assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, androidClient.send("img_Event", picture, "a.jpg", toIos));
			assertArrayEquals(new Object[] { "GENERAL_PROTOCOL", "SUCCESS", base64 }, iosClient.next("imgIOS_Event"));
			androidClient.next("img_Event"); // the sender's own copy

			JSONObject toAndroid = new JSONObject().put("userId", ios).put("toUser", android);
			// In the other direction iOS sends the Base64 string, and the android recipient gets
			// bytes equal to the original array.
			assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, iosClient.send("imgIOS_Event", base64, toAndroid));
			Object[] got = androidClient.next("img_Event");
			assertEquals("GENERAL_PROTOCOL", got[0]);
			assertArrayEquals(picture, (byte[]) got[2]);

			JSONObject toNobody = new JSONObject().put("userId", ios).put("toUser", newUser("nobody"));
			// A toUser that never registered is refused with DEVICE_NOT_REGISTER instead of being
			// kept.
			assertArrayEquals(new Object[] { "FAILED", "DEVICE_NOT_REGISTER" }, iosClient.send("imgIOS_Event", base64, toNobody));
		} finally {
			androidClient.close();
			iosClient.close();
		}
	}

	@Test
	public void systemInfoAndTestMessageAnswer() throws Exception {
		String alice = newUser("alice");
		PushTestClient client = PushTestClient.connect();
		try {
			client.send("register_Event", login(alice, "", "t", "2026-01-01 10:00:00.100", "android"));
			Object[] info = client.send("systemInfo_Event", "");
			assertEquals("SUCCESS", info[0]);
			// The second ack element is the server state as JSON text: the list of online users,
			// and a map from user id to device name.
			JSONObject state = new JSONObject(info[1].toString());
			assertTrue(state.getJSONArray("currentOnLineUserList").toList().contains(alice));
			assertEquals("android", state.getJSONObject("onLineUserId_device").getString(alice));

			JSONObject data = new JSONObject().put("userId", alice).put("message", "cGluZw==");
			// testMsg_Event both returns the data in the ack's third element and pushes an echo to
			// the same socket, which is read next.
			Object[] ack = client.send("testMsg_Event", data);
			assertEquals("MSG_OK", ack[1]);
			assertEquals("cGluZw==", ((JSONObject) ack[2]).getString("message"));
			Object[] echo = client.next("testMsg_Event");
			assertEquals("SUCCESS", echo[0]);
			assertEquals(alice, ((JSONObject) echo[1]).getString("userId"));
		} finally {
			client.close();
		}
	}
}
