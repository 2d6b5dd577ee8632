package com.renlelio.services.utils;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.lang.StringUtils;

public class ListUtil {
	/**
	 * 返回一个新的ArrayList
	 * @return
	 */
	public static List<?> getNewList() {
		return Lists.newArrayList();
	}
	
	/**
	 * 返回一个新的LinkedList
	 * @return
	 */
	public static List<?> getNewLinkedList() {
		return Lists.newLinkedList();
	}

	/**
	 * 对 list 浅复制
	 * 
	 * @param list
	 * @return
	 */
	public static <T> List<T> getListCopy(Collection<T> list) {
		return Lists.newArrayList(list);
	}

	/**
	 * 对 list 浅复制为 LinkedList
	 * 
	 * @param list
	 * @return
	 */
	public static <T> List<T> getLinkedListCopy(List<T> list) {
		return Lists.newLinkedList(list);
	}

	/**
	 * 相同部分
	 * 
	 * @param sourceList
	 * @param findList
	 * @return
	 */
	public static List<String> getSameList(List<String> sourceList, List<String> findList) throws Exception {
		List<String> result = Lists.newArrayList();
		if (sourceList == null || findList == null) {
			throw new Exception(String.format("%s 参数为Null sourceList=%s , findList=%s", ">>>>>>ERROR! MSG:", sourceList,
					findList));
		}

		// Order and duplicates follow findList, e.g. source [a,b] with find [b,b,c] gives [b,b].
		if (findList.size() > 0) {
			for (String s : findList) {
				if (sourceList.contains(s)) {
					result.add(s);
				}
			}
		}
		return result;
	}

	/**
	 * 取交集
	 * 
	 * @param sourceList
	 * @param findList
	 * @return
	 * @throws Exception
	 */
	public static List<String> retainAll(List<String> sourceList, List<String> findList) throws Exception {
		if (sourceList == null || findList == null) {
			throw new Exception(String.format("%s 参数为Null sourceList=%s , findList=%s", ">>>>>>ERROR! MSG:", sourceList,
					findList));
		}
		// Works on a copy so sourceList is left unchanged; order and duplicates follow sourceList.
		List<String> srcList = getListCopy(sourceList);
		srcList.retainAll(findList);
		return srcList;

	}
	
	/**
	 * 字符串按照指定的间隔字符转换成列表
	 * 
	 * @param string
	 * @param separatorChars
	 * @return
	 * @throws Exception
	 */
	public static List<String> stringToList(String string, String separatorChars) throws Exception {
		List<String> result = Lists.newArrayList();
		if (string == null || string.length() == 0) {
			// Empty input returns a growable list, while the split result below is fixed-size.
			return result;
		}
		// Each character of separatorChars is a separator and empty tokens are dropped, e.g.
		// "a,,b" gives [a, b].
		String[] arr = StringUtils.split(string, separatorChars);
		result = Arrays.asList(arr);
		return result;
	}

	/**
	 * 字符串按照逗号间隔转换成列表
	 * 
	 * @param string
	 * @return
	 * @throws Exception
	 */
	public static List<String> stringToList(String string) throws Exception {
		return stringToList(string, ",");
	}

	/**
	 * List<String> 转化为 String[] 数组
	 * 
	 * @param list
	 * @return
	 */
	public static String[] listToStringArray(List<String> list) throws Exception {

		if (list == null) {
			throw new Exception(String.format("%s 参数为Null ,list=%s", ">>>>>>ERROR! MSG:", list));
		}
		String[] strArray = new String[list.size()];
		// The array already has the list's size, so toArray fills it and returns it.
		strArray = list.toArray(strArray);
		return strArray;
	}

	/**
	 * List<String> 转化为 String
	 * 
	 * @param list
	 * @param separatorChars
	 * @return
	 */
	public static String listToString(List<?> list, String separatorChars) {
		StringBuffer buffer = new StringBuffer();
		for (Object o : list) {
			buffer.append(o).append(separatorChars);
		}
		String result = buffer.toString();
		if (result.length() > 0) {
			// 去掉末尾多余的分隔符
			result = result.substring(0, result.length() - String.valueOf(separatorChars).length());
		}
		return result;
	}

	/**
	 * List<String> 转化为 String
	 * 
	 * @param list
	 * @return
	 */
	public static String listToString(List<?> list) {
		return listToString(list, ",");
	}

	/**
	 * list转成ConcurrentLinkedQueue
	 * 
	 * @param list
	 * @return
	 */
	public static ConcurrentLinkedQueue<String> convertListToConcurrentLinkedQueue(List<String> list) {
		ConcurrentLinkedQueue<String> sourceQueue = new ConcurrentLinkedQueue<String>();
		// The queue rejects null elements, so a list holding null throws NullPointerException.
		sourceQueue.addAll(list);
		return sourceQueue;
	}

	/**
	 * ConcurrentLinkedQueue转换为List
	 * 
	 * @param queue
	 * @return
	 */
	public static <T> List<T> convertConcurrentLinkedQueueToList(ConcurrentLinkedQueue<T> queue) {
		return Lists.newArrayList(queue);
	}
}
