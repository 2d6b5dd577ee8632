/*
 * A checked exception, since it extends Exception, carrying a message and optionally its cause.
 */
package com.renlelio.common.exception;

public class SystemRuntimeException extends Exception {

	public SystemRuntimeException(String msg) {
		super(msg);
	}

	public SystemRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
