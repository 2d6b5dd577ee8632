/*
 * No-op implementation of netty-socketio's SocketIOClient: sends, disconnect, storage and room
 * calls do nothing, and queries return null or false. The one fixed answer is the transport,
 * always WEBSOCKET. It keeps no state, so set followed by get still gives null, has gives false,
 * and getAllRooms gives null rather than an empty set.
 */
package com.renlelio.services.pushmsg.server;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;

import java.net.SocketAddress;
import java.util.Set;
import java.util.UUID;

public class SocketIOClientDemo implements SocketIOClient {

	public void send(Packet packet) {

	}

	@Override
	public void disconnect() {

	}

	@Override
	public void sendEvent(String name, Object... data) {

	}

	public void set(String key, Object val) {
		
	}

	public <T> T get(String key) {
		return null;
	}

	public boolean has(String key) {
		return false;
	}

	public void del(String key) {
		
	}

	public HandshakeData getHandshakeData() {
		return null;
	}

	@Override
	public Transport getTransport() {
		// Constant, so anything that inspects this client's transport sees WebSocket without a
		// real connection.
		return Transport.WEBSOCKET;
	}

	@Override
	public void sendEvent(String name, AckCallback<?> ackCallback,
			Object... data) {
		
	}

	public void send(Packet packet, AckCallback<?> ackCallback) {
		
	}

	public SocketIONamespace getNamespace() {
		return null;
	}

	@Override
	public UUID getSessionId() {
		return null;
	}

	public SocketAddress getRemoteAddress() {
		return null;
	}

	public boolean isChannelOpen() {
		return false;
	}

	public void joinRoom(String room) {
		
	}

	public void leaveRoom(String room) {
		
	}

	public Set<String> getAllRooms() {
		return null;
	}


}
