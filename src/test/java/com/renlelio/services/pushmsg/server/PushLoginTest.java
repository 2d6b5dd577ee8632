/*
 * Tests register_Event. A login ack carries the status, the client settings as JSON text and the
 * online members of the given friends list, and those friends are told with USER_LOGIN. For one
 * user id, the token timestamps decide between logins: a newer token takes over and the older
 * session gets REPEAT_LOGIN on systemAppMsg_Event, an older token is refused with TOKEN_EXPIRE,
 * and the same token and timestamp again counts as a reconnect. Empty or inconsistent logins get
 * MSG_ERR.
 */
package com.renlelio.services.pushmsg.server;

import static com.renlelio.services.pushmsg.server.PushTestClient.chat;
import static com.renlelio.services.pushmsg.server.PushTestClient.login;
import static com.renlelio.services.pushmsg.server.PushTestClient.newUser;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Connect and log in. */
public class PushLoginTest {

	@Before
	public void startServer() {
		ServerBootstrap.main(new String[0]);
	}

	@Test
	public void loginAnswersClientConfigAndOnlineFriendsAndTellsThem() throws Exception {
		String alice = newUser("alice"), bob = newUser("bob");
		PushTestClient bobClient = PushTestClient.connect();
		PushTestClient aliceClient = PushTestClient.connect();
		try {
			// Bob registers first, so he is online when alice logs in and names him.
			assertEquals("SUCCESS", bobClient.send("register_Event", login(bob, alice, "tb", "2026-01-01 10:00:00.100", "android"))[0]);

			// The id nobody is not online, so the third ack element holds bob alone.
			Object[] ack = aliceClient.send("register_Event", login(alice, bob + ",nobody", "ta", "2026-01-01 10:00:00.100", "android"));
			assertEquals("SUCCESS", ack[0]);
			assertEquals(3, new JSONObject(ack[1].toString()).getInt("msgWithdrawMaxDuration"));
			assertEquals(bob, ack[2]);

			Object[] told = bobClient.next("sendtoFriends_Event");
			assertEquals("USER_LOGIN", told[0]);
			assertEquals("SUCCESS", told[1]);
			assertEquals(alice, ((JSONObject) told[2]).getString("userId"));
		} finally {
			aliceClient.close();
			bobClient.close();
		}
	}

	@Test
	public void newerTokenTakesOverAndOlderTokenIsRefused() throws Exception {
		String alice = newUser("alice"), bob = newUser("bob");
		PushTestClient first = PushTestClient.connect();
		PushTestClient second = PushTestClient.connect();
		PushTestClient stale = PushTestClient.connect();
		PushTestClient bobClient = PushTestClient.connect();
		try {
			first.send("register_Event", login(alice, bob, "t1", "2026-01-01 10:00:00.100", "android"));
			// The token t2, timestamped 100 ms after t1, takes over; the first session is told
			// REPEAT_LOGIN along with the new token.
			assertEquals("SUCCESS", second.send("register_Event", login(alice, bob, "t2", "2026-01-01 10:00:00.200", "android"))[0]);
			assertArrayEquals(new Object[] { "REPEAT_LOGIN", "t2" }, first.next("systemAppMsg_Event"));

			// The t0 timestamp comes before the current token's, so the login is refused and that
			// socket gets TOKEN_EXPIRE with its own token.
			assertArrayEquals(new Object[] { "FAILED", "NO_DATA" },
					stale.send("register_Event", login(alice, bob, "t0", "2026-01-01 09:00:00.100", "android")));
			assertArrayEquals(new Object[] { "TOKEN_EXPIRE", "t0" }, stale.next("systemAppMsg_Event"));

			// the same token again is a reconnect
			assertEquals("SUCCESS", second.send("register_Event", login(alice, bob, "t2", "2026-01-01 10:00:00.200", "android"))[0]);

			bobClient.send("register_Event", login(bob, alice, "tb", "2026-01-01 10:00:00.100", "android"));
			// Bob's chat must reach only the session that took over.
			bobClient.send("msg_Event", chat(bob, alice, "hi"));
			assertEquals(bob, ((JSONObject) second.next("msg_Event")[2]).getString("userId"));
			// The first session gets 300 ms for a stray copy; stale is checked with no wait, since
			// that time has already passed.
			assertNull(first.poll("msg_Event", 300));
			assertNull(stale.poll("msg_Event", 0));
		} finally {
			first.close();
			second.close();
			stale.close();
			bobClient.close();
		}
	}

	@Test
	public void malformedLoginsAreAnsweredWithMsgErr() throws Exception {
		String alice = newUser("alice");
		PushTestClient client = PushTestClient.connect();
		try {
			// An empty userId is refused with MSG_ERR.
			Object[] ack = client.send("register_Event", login("", "", "t", "2026-01-01 10:00:00.100", "android"));
			assertEquals("FAILED", ack[0]);
			assertEquals("MSG_ERR", ack[1]);

			client.send("register_Event", login(alice, "", "t1", "2026-01-01 10:00:00.100", "android"));
			// The same token t1 sent again with a different timestamp is refused, unlike the
			// reconnect with the same token and timestamp shown in the test above.
			ack = client.send("register_Event", login(alice, "", "t1", "2026-01-01 10:00:00.900", "android"));
			assertEquals("FAILED", ack[0]);
			assertEquals("MSG_ERR", ack[1]);
		} finally {
			client.close();
		}
	}
}
