/*
 * Normalizes an incoming event name against ServiceRuntimeInfo.EventMap: a trimmed, upper-cased
 * match on a key returns that key's mapped value, an exact match on a value returns the name
 * unchanged, and anything else, including null or empty input, becomes none_Event.
 */
package com.renlelio.services.utils;

import com.renlelio.services.initsys.ServiceRuntimeInfo;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventConvertUtil {


	private static final Logger log = LoggerFactory.getLogger(EventConvertUtil.class.getName());
	
	
	/**
	 * 事件类型转换
	 * @param eventName
	 * @return
	 */
	public static String convertEvent(String eventName){
		
		// Fallback name returned for empty input and for names found neither as a key nor as a
		// value.
		final String NONE_EVENT = "none_Event";
		
		log.info(MsgFormat.info("要转换的事件,原始事件名 : %s", eventName));
		
		if(StringUtils.isNotEmpty(eventName)){
			
			String eventNameUpper = eventName.trim().toUpperCase();
			
			// Only the key lookup is trimmed and upper-cased, so " abc " is looked up as "ABC";
			// keys are found only if stored in upper case.
			if(ServiceRuntimeInfo.EventMap.containsKey(eventNameUpper)){
				
				eventName = ServiceRuntimeInfo.EventMap.get(eventNameUpper).toString();
				// The value lookup uses the name exactly as received, with its original case and
				// spaces.
				return eventName;
			}else if(ServiceRuntimeInfo.EventMap.containsValue(eventName)){
				
				//在定义的事件名中找
				return eventName;
			}else{
				//在映射之间都找不到,事件名为none
				eventName = NONE_EVENT;
				return eventName;
			}
		}else{
			
			log.warn(MsgFormat.warn("要转换的事件,原始事件名为空 : %s", eventName));
			eventName = NONE_EVENT;
		}
		return eventName;
	}
	
	
	public static void main(String[] args) {
		
		System.out.println("=="+ EventConvertUtil.convertEvent("MSG_EVENT"));
	}
}
