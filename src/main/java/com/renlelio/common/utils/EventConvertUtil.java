/*
 * Maps an event name onto the event value held in ServiceRuntimeInfo.EventMap, falling back to
 * "none_Event" when no match is found.
 */
package com.renlelio.common.utils;

import com.renlelio.services.initsys.ServiceRuntimeInfo;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventConvertUtil {
	private static final Logger log = LoggerFactory.getLogger(EventConvertUtil.class.getName());

    public static String convertEvent(String eventName){

		String NONE_EVENT = "none_Event";

		log.info(MsgFormat.info("要转换的事件,原始事件名 : %s",eventName));
		if(StringUtils.isNotEmpty(eventName)){
			String eventNameUpper = eventName.trim().toUpperCase();
			// Keys are looked up trimmed and upper-cased, so " msg_event" and "MSG_EVENT" find the
			// same entry; the value check below uses the name as given, without trimming or case
			// change.
			if(ServiceRuntimeInfo.EventMap.containsKey(eventNameUpper)){
				eventName = ServiceRuntimeInfo.EventMap.get(eventNameUpper).toString();

				return eventName;
			}
			// 原始事件名已是事件值时原样返回
			if(ServiceRuntimeInfo.EventMap.containsValue(eventName)){
				return eventName;
			}
		}else{
			log.warn(MsgFormat.warn("要转换的事件,原始事件名为空 : %s",eventName));
		}
		// Empty, null and unmatched names all end here.
		eventName = NONE_EVENT;

		return eventName;


    }

    public static void main(String[] args) {
		System.out.println("==" +EventConvertUtil.convertEvent("MSG_EVENT"));
	}

}
