/*
 * Shows that a copy taken with ListUtil.getListCopy keeps its elements after the source queue is
 * removed from the shared map.
 */
package com.renlelio.services.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TestPopMsg {
	public static void main(String[] args) {
		Map<String, ConcurrentLinkedQueue<Object>> map = Collections.synchronizedMap(new LinkedHashMap<String, ConcurrentLinkedQueue<Object>>());
		ConcurrentLinkedQueue<Object> list= new ConcurrentLinkedQueue<>();
		list.add(123);
		list.add(456);
		list.add(789);
		map.put("11", list);
		
		System.out.println("size = " + map.size());

		// The copy is a separate ArrayList, so after the map entry is removed and size prints 0,
		// the values 123, 456 and 789 print again.
		List<Object> listCopy = ListUtil.getListCopy(map.get("11"));
		for (Object object : listCopy) {
			System.out.println("o = " + object);
		}
		map.remove("11");

		System.out.println("size = " + map.size());
		
		 
		for (Object object : listCopy) {
			System.out.println("o = " + object);
		}

	}
}
