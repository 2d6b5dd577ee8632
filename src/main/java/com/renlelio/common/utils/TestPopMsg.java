/*
 * Manual check of ListUtil.getListCopy. It puts a three-element queue under key "11" and prints
 * the result. It then removes the key and prints the result again, to show whether 123, 456 and
 * 789 are still there.
 */
package com.renlelio.common.utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TestPopMsg {

    public static void main(String[] args) {

        Map<String, ConcurrentLinkedQueue<Object>> map = Collections.synchronizedMap(new LinkedHashMap<>());

        ConcurrentLinkedQueue<Object> list = new ConcurrentLinkedQueue<>();
        list.add(123);
        list.add(456);
        list.add(789);
        map.put("11", list);
        System.out.println("size = " + map.size());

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
