/*
 * Static helpers that copy lists, intersect string collections, split and join delimited strings,
 * and move elements between lists and ConcurrentLinkedQueue. Copies are built with Guava's Lists
 * factories, so callers get new lists they can change without touching the source. The
 * intersection and array methods reject null arguments with a checked Exception whose text comes
 * from MsgFormat.error. The string conversions return empty results for null or empty input.
 */
package com.renlelio.common.utils;

import com.google.common.collect.ConcurrentHashMultiset;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang.StringUtils;

public class ListUtil {

    /**
     * 获取新的list.
     * @return List
     */
    public static List<?> newList(){
        return Lists.newArrayList();
    }

    /**
     * 获取新的LinkedList.
     * @return List
     */
    public static List<?> newLinkedList(){
        return Lists.newLinkedList();
    }

    /**
     * 复制list.
     * @param list
     * @param <T>
     * @return List
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getListCopy(Collection<T> list) {
        return Lists.newArrayList(list);
    }

    /**
     * 复制LinkedList.
     * @param list
     * @param <T>
     * @return LinkedList
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getLinkedListCopy(List<T> list) {
        return Lists.newLinkedList(list);
    }

    /**
     * 取交集.
     * 
     * @param sourceList
     * @param collec
     * @return
     * @throws Exception
     */
    public static List<String> getSameList(List<String> sourceList, List<String> collec) throws Exception{
        // The result follows the order and duplicates of collec, not sourceList: sourceList [a,b]
        // with collec [b,b,c] gives [b,b]. Each contains call scans sourceList linearly.
        List<String> result = Lists.newArrayList();
        if (sourceList == null || collec == null) {
            throw new Exception(String.format("%s 参数为Null sourceList=%s , findList=%s", MsgFormat.error(""), sourceList, collec));
        }

        if (collec.size() > 0) {
            for (String s: collec) {
                if (sourceList.contains(s)) {
                    result.add(s);
                }
            }
            return result;
        }else {
            return result;
        }
    }

    /**
     * 获取交集.
     * 
     * @param sourceList
     * @param findList
     * @return
     * @throws Exception
     */
    public static List<String> retainAll(List<String> sourceList, List<String> findList) throws Exception {
        if (sourceList == null || findList == null) {
            throw new Exception(String.format("%s 参数为Null sourceList=%s , findList=%s", MsgFormat.error(""), sourceList, findList));
        } else {
            // Works on a copy, so sourceList is left unchanged. The result keeps sourceList's
            // order and duplicates: [a,b,a] with [a] gives [a,a].
            List<String> srcList = Lists.newArrayList(sourceList);
            srcList.retainAll(findList);
            return srcList;
        }
    }

    /**
     * 获取交集.
     *
     * @param sourceList
     * @param findList
     * @return
     * @throws Exception
     */
    public static List<String> retainAll(ConcurrentHashMultiset<String> sourceList, List<String> findList) throws Exception {
        if (sourceList == null || findList == null) {
            throw new Exception(String.format("%s 参数为Null sourceList=%s , findList=%s", MsgFormat.error(""), sourceList, findList));
        } else {
            // Copying the multiset repeats each element by its count, so an element added twice
            // appears twice in the result when findList contains it.
            List<String> srcList = Lists.newArrayList(sourceList);
            srcList.retainAll(findList);
            return srcList;
        }
    }

    /**
     * 获取交集.
     *
     * @param sourceList
     * @param findList
     * @return
     * @throws Exception
     */
    public static List<String> retainAll(Set<String> sourceList, List<String> findList) throws Exception {
        if (sourceList == null || findList == null) {
            throw new Exception(String.format("%s 参数为Null sourceList=%s , findList=%s", MsgFormat.error(""), sourceList, findList));
        } else {
            // The result order is the set's iteration order.
            List<String> srcList = Lists.newArrayList(sourceList);
            srcList.retainAll(findList);
            return srcList;
        }
    }

    /**
     * 将字符串数组为单位的字符串转为用列表.
     * @param string
     * @param separatorChars 分隔符
     * @return List 当string为null或长度为零时返回空的列表.
     * @throws Exception
     */
    public static List<String> stringToList(String string, String separatorChars) throws Exception {
        if ( string == null || string.length() == 0 ) {
            return Lists.newArrayList();
        } else {
            // StringUtils.split treats every character of separatorChars as a separator and drops
            // empty tokens: "a,,b" gives [a, b]. A null separatorChars splits on whitespace. The
            // returned Arrays.asList view is fixed-size, unlike the empty ArrayList returned
            // above.
            String[] strArr = StringUtils.split(string, separatorChars);
            return Arrays.asList(strArr);
        }
    }

    /**
     * 将字符串数组为单位的字符串转为用列表.
     * @param string
     * @return List 当string为null或长度为零时返回空的列表.
     * @throws Exception
     */
    public static List<String> stringToList(String string) throws Exception {
        return ListUtil.stringToList(string, ",");
    }

    /**
     * 列表转数组(list to array)
     * @param list
     * @return String[]
     * @throws Exception
     */
    public static String[] listToStringArray(List<String> list) throws Exception {
        // list.toArray(new String[list.size()]); 使用这方法可以得到新的String[]
        if ( list == null ) {
            throw new Exception(String.format("%s 参数为Null ,list=%s", MsgFormat.error(""), list));
        } else {
            // Passing an array of the exact size lets toArray fill and return that array instead
            // of allocating another.
            String[] strArray = list.toArray(new String[list.size()]);
            return strArray;
        }
    }

    /**
     * 列表转字符串(list to string)
     * @param list
     * @param separatorChars 分隔符
     * @return String
     */
    public static String listToString(List<?> list, String separatorChars) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer str = new StringBuffer();
        for (Object o : list) {
            // Every element, the last one included, gets a trailing separator, and null elements
            // are appended as "null".
            str.append(o).append(separatorChars);
        }
        String s = str.toString();
        // 去掉末尾多余的分隔符
        int sepLength = String.valueOf(separatorChars).length();
        // Drops the final separator: [1, 2] with "," builds "1,2," and returns "1,2". A
        // two-character separator such as "; " removes two characters.
        if (s.length() >= sepLength) {
            s = s.substring(0, s.length() - sepLength);
        }
        return s;
    }


    /**
     * 列表转字符串(list to string)
     * @param list
     * @return String
     */
    public static  String listToString(List<?> list) {
        return ListUtil.listToString(list, ",");
    }

    /**
     * 将列表转为ConcurrentLinkedQueue, list不能为null.
     * @param list
     * @return
     */
    public static <T> ConcurrentLinkedQueue<T> convertListToConcurrentLinkedQueue(List<T> list) {
        // A null list fails fast with NullPointerException here, before any queue is built.
        Objects.requireNonNull(list, "list is null");
        // ConcurrentLinkedQueue does not accept null elements, so a list containing null makes
        // addAll throw. Otherwise the elements are queued in list order.
        ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();
        queue.addAll(list);
        return queue;
    }

    public static <T> List<T> convertConcurrentLinkedQueueToList(ConcurrentLinkedQueue<T> queue) {
        // Copies the queue's current elements in head-to-tail order.
        return Lists.newArrayList(queue);
    }

    public static <T> String convertConcurrentLinkedQueueToString(ConcurrentLinkedQueue<T> msgQueue) {
        // A null or empty queue yields "" without copying. Otherwise the elements are joined with
        // commas through listToString.
        return (msgQueue == null || msgQueue.size() == 0) ? "" : ListUtil.listToString(Lists.newArrayList(msgQueue), ",");
    }

    public static <T> ConcurrentLinkedQueue<T> convertCollectionToConcurrentLinkedQueue(Collection<T> connQueue) {
        ConcurrentLinkedQueue<T> queue = new ConcurrentLinkedQueue<>();
        // addAll throws NullPointerException for a null collection or a null element.
        queue.addAll(connQueue);
        return queue;
    }
}
