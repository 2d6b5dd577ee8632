/*
 * Spring service bean whose shown behavior is writing a debug log line when the container
 * constructs it.
 */
package com.renlelio.services.pushmsg.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MsgService {

	private static Logger log = LoggerFactory.getLogger(MsgService.class
			.getName());

	public MsgService() {
		log.debug("----注入MsgService..........");
		log.debug("*", "----注入MsgService..........");
	}

}
