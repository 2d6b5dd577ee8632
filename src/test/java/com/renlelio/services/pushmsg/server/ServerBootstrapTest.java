/*
 * Starts the push-message server in-process through its main method, then opens a socket client on
 * the loopback address and checks that joining the "country" namespace reports
 * CONNECT_NAMESPACE_SUCCESS within 20 seconds.
 */
package com.renlelio.services.pushmsg.server;

import static org.junit.Assert.assertEquals;

import com.renlelio.common.constants.MsgConfiguration;
import com.renlelio.common.enums.MsgCode;
import com.renlelio.services.pushmsg.client.ConnectCallback;
import com.renlelio.services.pushmsg.client.SocketIOClientKeepAlive;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ServerBootstrapTest {

	@Test
	public void startedServerAcceptsAClientOnTheCountryNamespace() throws Exception {
		ServerBootstrap.main(new String[0]);
		final BlockingQueue<Object> codes = new ArrayBlockingQueue<Object>(16);
		// The client targets MsgConfiguration.messageServerPort, so the server started above must
		// listen on that same port.
		SocketIOClientKeepAlive client = new SocketIOClientKeepAlive("127.0.0.1", MsgConfiguration.messageServerPort);
		client.setForceNew(true);
		client.connectServer("country", new ConnectCallback() {
			@Override
			public void call(Object... args) {
				// Identity comparison fits an enum constant, and any other code is dropped, so
				// poll below sees only the success code.
				if (args[0] == MsgCode.CONNECT_NAMESPACE_SUCCESS) {
					codes.add(args[0]);
				}
			}
		});
		// poll gives null once 20 seconds pass with no code, so a server that never answers fails
		// this assertion instead of hanging the test.
		assertEquals(MsgCode.CONNECT_NAMESPACE_SUCCESS, codes.poll(20, TimeUnit.SECONDS));
		client.close();
	}
}
