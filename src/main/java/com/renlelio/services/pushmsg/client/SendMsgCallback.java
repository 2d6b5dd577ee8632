/*
 * Marker subtype of ClientCallback that adds no methods of its own.
 */
package com.renlelio.services.pushmsg.client;

public interface SendMsgCallback extends ClientCallback {

}
