/*
 * Runs the push server through a Spring context and MsgServer.runMsgService instead of
 * ServerBootstrap, and checks that a chat push the recipient acks with anything other than the
 * app's success answer is sent again with the same id, marked OFF_LINE. It then checks that a stop
 * followed by a start serves logins again. The finally block stops the Spring-route server, closes
 * the context and starts ServerBootstrap again, so tests that follow find a server on the usual
 * port.
 */
package com.renlelio.services.pushmsg;

import static com.renlelio.services.pushmsg.server.PushTestClient.chat;
import static com.renlelio.services.pushmsg.server.PushTestClient.login;
import static com.renlelio.services.pushmsg.server.PushTestClient.newUser;
import static org.junit.Assert.assertEquals;

import com.dorrerio.dao.base.SpringContextHolder;
import com.renlelio.services.pushmsg.server.PushTestClient;
import com.renlelio.services.pushmsg.server.ServerBootstrap;

import org.json.JSONObject;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** The Spring route starts the same server on the same settings and resends cached messages. */
public class MsgServerSpringTest {

	@Test
	public void springRouteServesChatAndResendsWhatWasNotTaken() throws Exception {
		ServerBootstrap.stop(); // the Spring route takes the same port
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// SpringContextHolder is registered and both packages are scanned before refresh, so the
		// beans exist before runMsgService starts the server.
		context.register(SpringContextHolder.class);
		context.scan("com.renlelio.services.pushmsg", "com.renlelio.services.tasks");
		context.refresh();
		String alice = newUser("alice"), bob = newUser("bob");
		PushTestClient aliceClient = null, bobClient = null;
		try {
			MsgServer.runMsgService(new String[] { "start" });
			aliceClient = PushTestClient.connect();
			bobClient = PushTestClient.connect();
			aliceClient.send("register_Event", login(alice, bob, "ta", "2026-01-01 10:00:00.100", "android"));
			bobClient.send("register_Event", login(bob, alice, "tb", "2026-01-01 10:00:00.100", "android"));

			// Set before alice sends, so bob's first ack carries result busy instead of success
			// and the server keeps the message to resend.
			bobClient.ackReply = new JSONObject().put("result", "busy").toString();
			assertEquals("FRIEND_GOOD", aliceClient.send("msg_Event", chat(alice, bob, "again"))[1]);
			JSONObject first = (JSONObject) bobClient.next("msg_Event")[2];
			// Restored after the first copy has been read, so the resent copy is acked as the app
			// acks it.
			bobClient.ackReply = PushTestClient.APP_RESULT;

			// The resend arrives as a second msg_Event with the first copy's id, now marked
			// OFF_LINE.
			JSONObject resent = (JSONObject) bobClient.next("msg_Event")[2];
			assertEquals(first.getString("id"), resent.getString("id"));
			assertEquals("OFF_LINE", resent.getString("msgCode"));
			aliceClient.close();
			bobClient.close();

			// stopped and started again, it serves again
			MsgServer.runMsgService(new String[] { "stop" });
			MsgServer.runMsgService(new String[] { "start" });
			aliceClient = PushTestClient.connect();
			assertEquals("SUCCESS", aliceClient.send("register_Event", login(alice, bob, "ta", "2026-01-01 10:00:00.100", "android"))[0]);
		} finally {
			if (aliceClient != null) {
				aliceClient.close();
				bobClient.close();
			}
			MsgServer.runMsgService(new String[] { "stop" });
			context.close();
			// Brings back the ServerBootstrap server stopped at the start of the test.
			ServerBootstrap.main(new String[0]);
		}
	}
}
