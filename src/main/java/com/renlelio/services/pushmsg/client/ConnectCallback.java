/*
 * Marker callback type that the client calls with MsgCode connection statuses.
 */
package com.renlelio.services.pushmsg.client;

public interface ConnectCallback extends ClientCallback{

}
