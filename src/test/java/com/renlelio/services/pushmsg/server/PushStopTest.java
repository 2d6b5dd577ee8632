package com.renlelio.services.pushmsg.server;

import static org.junit.Assert.assertTrue;

import com.renlelio.common.constants.MsgConfiguration;

import io.socket.client.Socket;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

/** systemStop_Event stops the server; it starts again as the program starts it. */
public class PushStopTest {

	private static boolean listening() {
		java.net.Socket probe = new java.net.Socket();
		try {
			probe.connect(new InetSocketAddress(MsgConfiguration.messageServerIP, MsgConfiguration.messageServerPort), 500);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				probe.close();
			} catch (IOException e) {
				// nothing to release
			}
		}
	}

	@Test
	public void stopEventStopsTheServerAndItStartsAgain() throws Exception {
		ServerBootstrap.main(new String[0]);
		PushTestClient client = PushTestClient.connect();
		client.emit("systemStop_Event", "stop");
		client.next(Socket.EVENT_DISCONNECT);
		client.close();

		long deadline = System.currentTimeMillis() + PushTestClient.WAIT_SECONDS * 1000;
		while (listening() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertTrue("still listening after systemStop_Event", !listening());

		// started again the way the program starts it, for the tests that follow; stopping takes a few seconds
		deadline = System.currentTimeMillis() + 2 * PushTestClient.WAIT_SECONDS * 1000;
		while (!listening() && System.currentTimeMillis() < deadline) {
			ServerBootstrap.main(new String[0]);
			Thread.sleep(100);
		}
		PushTestClient.connect().close();
	}
}
