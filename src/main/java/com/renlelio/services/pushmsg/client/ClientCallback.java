/*
 * Varargs callback type that connection and send callbacks extend.
 */
package com.renlelio.services.pushmsg.client;

public interface ClientCallback {

    void call(Object... args);
}
