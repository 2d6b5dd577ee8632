/*
 * Wraps an SLF4J logger named after the runtime class and adds a level marker to the front of each
 * message before passing it on.
 */
package com.renlelio.services.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系統日志输出
 */
public class Logs {

	private final Logger log = LoggerFactory.getLogger(getClass());

	public void debug(String msg) {
		log.debug("------" + msg);
	}

	public void info(String msg) {
		log.info("------" + msg);
	}

	public void warn(String msg) {
		log.warn("<<<<<<WARN! MSG:" + msg);
	}

	public void error(String msg) {
		log.error(">>>>>>ERROR! MSG:" + msg);
	}
}
