/*
 * Tests private chat over msg_Event between two fresh users. Before each test alice connects and
 * registers with bob as her only friend; bob connects only when a test calls bobLogsIn, so each
 * test decides whether bob is online. Covered here are live delivery, replay of cached messages at
 * login, withdraw, messages to a non-friend, and behaviour with message caching turned off.
 */
package com.renlelio.services.pushmsg.server;

import static com.renlelio.services.pushmsg.server.PushTestClient.chat;
import static com.renlelio.services.pushmsg.server.PushTestClient.login;
import static com.renlelio.services.pushmsg.server.PushTestClient.newUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.renlelio.common.constants.MsgConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Private chat, offline cache and withdraw. */
public class PushChatTest {

	private String alice, bob;
	/**
	 * bobClient stays null unless bobLogsIn runs, which is why close checks it.
	 */
	private PushTestClient aliceClient, bobClient;

	@Before
	public void aliceIsOnline() throws Exception {
		ServerBootstrap.main(new String[0]);
		alice = newUser("alice");
		bob = newUser("bob");
		aliceClient = PushTestClient.connect();
		aliceClient.send("register_Event", login(alice, bob, "ta", "2026-01-01 10:00:00.100", "android"));
	}

	@After
	public void close() {
		aliceClient.close();
		if (bobClient != null) {
			bobClient.close();
		}
	}

	private void bobLogsIn() throws Exception {
		bobClient = PushTestClient.connect();
		// Bob names alice as his friend, so each lists the other.
		bobClient.send("register_Event", login(bob, alice, "tb", "2026-01-01 10:00:00.100", "android"));
	}

	@Test
	public void chatReachesTheFriendWhereTheAppReadsIt() throws Exception {
		bobLogsIn();
		// The ack is status, FRIEND_GOOD and the message id that the server assigned; that id must
		// match the id in the push bob receives.
		Object[] ack = aliceClient.send("msg_Event", chat(alice, bob, "hello bob"));
		assertEquals("SUCCESS", ack[0]);
		assertEquals("FRIEND_GOOD", ack[1]);

		Object[] got = bobClient.next("msg_Event");
		assertEquals("GENERAL_PROTOCOL", got[0]);
		assertEquals("SUCCESS", got[1]);
		JSONObject msg = (JSONObject) got[2];
		assertEquals(alice, msg.getString("userId"));
		assertEquals(ack[2], msg.getString("id"));
		// The text is still Base64 as chat built it, so it is decoded before comparing.
		assertEquals("hello bob", Base64Encytion.dencodeEncytion(msg.getString("message")));
		assertEquals("ON_LINE", msg.getString("msgCode"));
	}

	@Test
	public void messagesToAnOfflineFriendAreDeliveredInOrderAtLogin() throws Exception {
		// Bob is not connected yet, but the ack still reports FRIEND_GOOD, because the message is
		// kept for him.
		assertEquals("FRIEND_GOOD", aliceClient.send("msg_Event", chat(alice, bob, "first"))[1]);
		assertEquals("FRIEND_GOOD", aliceClient.send("msg_Event", chat(alice, bob, "second"))[1]);

		bobLogsIn();
		// Both cached messages are replayed when bob registers, in the order they were sent, each
		// marked OFF_LINE.
		for (String text : new String[] { "first", "second" }) {
			JSONObject msg = (JSONObject) bobClient.next("msg_Event")[2];
			assertEquals(text, Base64Encytion.dencodeEncytion(msg.getString("message")));
			assertEquals("OFF_LINE", msg.getString("msgCode"));
		}
	}

	@Test
	public void withdrawReachesTheFriendAndNeedsAnId() throws Exception {
		bobLogsIn();
		// The id is forwarded as given; here it need not belong to a sent message.
		JSONObject withdraw = new JSONObject().put("id", "m1").put("userId", alice).put("toUser", bob);
		assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, aliceClient.send("msgWithdraw_Event", withdraw));
		Object[] got = bobClient.next("msgWithdraw_Event");
		assertEquals("m1", ((JSONObject) got[2]).getString("id"));
		assertEquals(alice, ((JSONObject) got[2]).getString("userId"));

		// put changes the same object and returns it, so this sends the earlier body with an empty
		// id, which the server refuses with MSG_ERR.
		Object[] ack = aliceClient.send("msgWithdraw_Event", withdraw.put("id", ""));
		assertEquals("FAILED", ack[0]);
		assertEquals("MSG_ERR", ack[1]);
	}

	@Test
	public void aStrangerGetsNothing() throws Exception {
		String stranger = newUser("stranger");
		// The stranger is not in alice's friend list, so the ack reports FRIEND_NON.
		assertEquals("FRIEND_NON", aliceClient.send("msg_Event", chat(alice, stranger, "hi"))[1]);
	}

	@Test
	public void withoutCachingTheMessageHasTheSameFormAndOfflineIsSaid() throws Exception {
		bobLogsIn();
		// This static setting is shared by every test on the server, so it is saved here and
		// restored in finally.
		boolean caching = MsgConfiguration.cache_user_unSendMsg;
		MsgConfiguration.cache_user_unSendMsg = false;
		try {
			Object[] ack = aliceClient.send("msg_Event", chat(alice, bob, "direct"));
			// With caching off the ack reports MSG_OK instead of FRIEND_GOOD, yet the push bob
			// gets has the same three-part form.
			assertEquals("MSG_OK", ack[1]);
			Object[] got = bobClient.next("msg_Event");
			assertEquals("GENERAL_PROTOCOL", got[0]);
			assertEquals("SUCCESS", got[1]);
			assertEquals(ack[2], ((JSONObject) got[2]).getString("id"));

			// A recipient who never connected gets nothing kept: the ack says OFF_LINE and
			// NO_DATA.
			assertArrayEquals(new Object[] { "SUCCESS", "OFF_LINE", "NO_DATA" }, aliceClient.send("msg_Event", chat(alice, newUser("gone"), "x")));
		} finally {
			MsgConfiguration.cache_user_unSendMsg = caching;
		}
	}
}
