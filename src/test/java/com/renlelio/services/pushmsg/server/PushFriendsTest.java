/*
 * Tests friend notifications over sendtoFriends_Event, the effect of adding and deleting friends
 * on who may chat, the online queries, and what the server does on exit or a dropped connection.
 * Before each test three fresh users register on /country: alice lists bob and carol, bob lists
 * alice, and carol lists no one. Bob's login sends alice a USER_LOGIN notice, which setup reads
 * and discards, so each test's next call on alice's socket sees only pushes that the test itself
 * caused.
 */
package com.renlelio.services.pushmsg.server;

import static com.renlelio.services.pushmsg.server.PushTestClient.chat;
import static com.renlelio.services.pushmsg.server.PushTestClient.login;
import static com.renlelio.services.pushmsg.server.PushTestClient.newUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Friends and online state; exit and disconnect. */
public class PushFriendsTest {

	private String alice, bob, carol;
	private PushTestClient aliceClient, bobClient, carolClient;

	@Before
	public void threeUsersOnline() throws Exception {
		ServerBootstrap.main(new String[0]);
		alice = newUser("alice");
		bob = newUser("bob");
		carol = newUser("carol");
		aliceClient = PushTestClient.connect();
		bobClient = PushTestClient.connect();
		carolClient = PushTestClient.connect();
		aliceClient.send("register_Event", login(alice, bob + "," + carol, "ta", "2026-01-01 10:00:00.100", "android"));
		bobClient.send("register_Event", login(bob, alice, "tb", "2026-01-01 10:00:00.100", "android"));
		// Read and discarded here so that the USER_EXIT a later test expects is the first
		// sendtoFriends_Event waiting on alice's socket.
		aliceClient.next("sendtoFriends_Event"); // bob's USER_LOGIN
		// Carol names no friends, so her login is expected to leave nothing in alice's queue.
		carolClient.send("register_Event", login(carol, "", "tc", "2026-01-01 10:00:00.100", "android"));
	}

	@After
	public void close() {
		aliceClient.close();
		bobClient.close();
		carolClient.close();
	}

	/**
	 * Builds the sendtoFriends_Event body: the sender, a comma-separated list of target ids, and
	 * msgProtocol, which names the kind of notice and comes back as the first element of each
	 * push.
	 */
	private static JSONObject toFriends(String from, String friends, String protocol) {
		return new JSONObject().put("userId", from).put("friends", friends).put("msgProtocol", protocol);
	}

	@Test
	public void sendToFriendsReachesEachListedFriend() throws Exception {
		// With bob and carol as targets, the ack's third element counts two friends reached.
		Object[] ack = aliceClient.send("sendtoFriends_Event", toFriends(alice, bob + "," + carol, "FRIEND_INFOMODIFY"));
		assertEquals("SUCCESS", ack[0]);
		assertEquals("MSG_OK", ack[1]);
		assertEquals(2, ack[2]); // friends sent to
		for (PushTestClient friend : new PushTestClient[] { bobClient, carolClient }) {
			Object[] got = friend.next("sendtoFriends_Event");
			assertEquals("FRIEND_INFOMODIFY", got[0]);
			assertEquals("SUCCESS", got[1]);
			assertEquals(alice, ((JSONObject) got[2]).getString("userId"));
		}
		// a friend request to a member who is offline reaches them at their login
		String dave = newUser("dave");
		// Dave has not connected yet, so the FRIEND_APPLY notice is kept and pushed to him when he
		// registers.
		aliceClient.send("sendtoFriends_Event", toFriends(alice, dave, "FRIEND_APPLY"));
		PushTestClient daveClient = PushTestClient.connect();
		daveClient.send("register_Event", login(dave, "", "td", "2026-01-01 10:00:00.100", "android"));
		assertEquals("FRIEND_APPLY", daveClient.next("sendtoFriends_Event")[0]);
		daveClient.close();
	}

	@Test
	public void friendAddAndDeleteChangeTheServersListsBothWays() throws Exception {
		// Bob and carol start as non-friends, so bob's chat to carol is refused.
		assertEquals("FRIEND_NON", bobClient.send("msg_Event", chat(bob, carol, "hi"))[1]);

		// FRIEND_ADD from bob changes the server's lists both ways: after it, each of bob and
		// carol may chat to the other.
		bobClient.send("sendtoFriends_Event", toFriends(bob, carol, "FRIEND_ADD"));
		assertEquals("FRIEND_ADD", carolClient.next("sendtoFriends_Event")[0]);
		assertEquals("FRIEND_GOOD", bobClient.send("msg_Event", chat(bob, carol, "hi"))[1]);
		assertEquals("FRIEND_GOOD", carolClient.send("msg_Event", chat(carol, bob, "hi"))[1]);

		// FRIEND_DELETE from carol also works both ways, so both directions return to FRIEND_NON.
		carolClient.send("sendtoFriends_Event", toFriends(carol, bob, "FRIEND_DELETE"));
		assertEquals("FRIEND_DELETE", bobClient.next("sendtoFriends_Event")[0]);
		assertEquals("FRIEND_NON", bobClient.send("msg_Event", chat(bob, carol, "hi"))[1]);
		assertEquals("FRIEND_NON", carolClient.send("msg_Event", chat(carol, bob, "hi"))[1]);
	}

	@Test
	public void badSendToFriendsIsRefused() throws Exception {
		// An empty friends list is refused with a text reason, and an unknown msgProtocol is
		// refused with MSG_ERR.
		assertArrayEquals(new Object[] { "FAILED", "MSG_FAILED", "Friends Is Empty" },
				aliceClient.send("sendtoFriends_Event", toFriends(alice, "", "FRIEND_ADD")));
		Object[] ack = aliceClient.send("sendtoFriends_Event", toFriends(alice, bob, "NO_SUCH_PROTOCOL"));
		assertEquals("FAILED", ack[0]);
		assertEquals("MSG_ERR", ack[1]);
	}

	@Test
	public void onlineFriendsAndOnlineCheckAnswerFromTheLiveState() throws Exception {
		String offline = newUser("offline");
		// Only the online members of the given list come back: bob, and not the user who never
		// connected; with none online, or with no friends key at all, the answer is NO_DATA.
		assertArrayEquals(new Object[] { "SUCCESS", bob }, aliceClient.send("onlineMyFriendsList_Event", new JSONObject().put("friends", bob + "," + offline)));
		assertArrayEquals(new Object[] { "SUCCESS", "NO_DATA" }, aliceClient.send("onlineMyFriendsList_Event", new JSONObject().put("friends", offline)));
		assertArrayEquals(new Object[] { "SUCCESS", "NO_DATA" }, aliceClient.send("onlineMyFriendsList_Event", new JSONObject()));

		// checkUserOnline_Event answers twice, in the ack and in a push to the same socket, which
		// the next line reads; a body without a friends key gives MSG_ERR.
		assertArrayEquals(new Object[] { "SUCCESS", "ON_LINE" }, aliceClient.send("checkUserOnline_Event", new JSONObject().put("friends", bob)));
		assertArrayEquals(new Object[] { "SUCCESS", "ON_LINE" }, aliceClient.next("checkUserOnline_Event"));
		assertArrayEquals(new Object[] { "SUCCESS", "OFF_LINE" }, aliceClient.send("checkUserOnline_Event", new JSONObject().put("friends", offline)));
		assertEquals("MSG_ERR", aliceClient.send("checkUserOnline_Event", new JSONObject())[1]);
	}

	@Test
	public void exitTellsOnlineFriendsAndEndsTheSession() throws Exception {
		// Both of alice's online friends get USER_EXIT, and afterwards bob's online check reports
		// her as offline.
		assertArrayEquals(new Object[] { "SUCCESS", "MSG_OK" }, aliceClient.send("userExit_Event", new JSONObject().put("userId", alice)));
		Object[] got = bobClient.next("sendtoFriends_Event");
		assertEquals("USER_EXIT", got[0]);
		assertEquals(alice, ((JSONObject) got[2]).getString("userId"));
		assertEquals("USER_EXIT", carolClient.next("sendtoFriends_Event")[0]);
		assertEquals("OFF_LINE", bobClient.send("checkUserOnline_Event", new JSONObject().put("friends", alice))[1]);
	}

	@Test
	public void aDroppedConnectionTellsOnlineFriendsAndEndsTheSession() throws Exception {
		// Closing bob's socket without sending userExit_Event has the same effect as an exit; the
		// @After close then closes bob again.
		bobClient.close();
		Object[] got = aliceClient.next("sendtoFriends_Event");
		assertEquals("USER_EXIT", got[0]);
		assertEquals(bob, ((JSONObject) got[2]).getString("userId"));
		assertEquals("OFF_LINE", aliceClient.send("checkUserOnline_Event", new JSONObject().put("friends", bob))[1]);
	}
}
