package com.renlelio.services.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JSONUtil {
	
	/**
	 * Gson instances are thread-safe, so one shared instance serves every caller.
	 */
	private static Gson gson=new Gson();

	/**
	 * Map转换成 JSON字符
	 * @param map
	 * @return
	 */
	public static String mapToJSONArray(Map<?, ?> map) {
		String result = "";
		// A null or empty map yields "", not "[]"; otherwise the map becomes the single element,
		// e.g. {a=1} gives [{"a":1}].
		if (map != null && !map.isEmpty()) {
			JSONArray json = new JSONArray();
			json.add(map);
			result = json.toString();
		}
		return result;
	}
	
	/**
	 * Map转换成 JSON字符
	 * @param map
	 * @return
	 */
	public static String mapToJSONObject(Map<?, ?> map){
		JSONObject json = new JSONObject();
		if (map != null && !map.isEmpty()) {
			for(Map.Entry<?, ?> entry:map.entrySet()){
				// Keys are cast to String, so a map with non-String keys throws
				// ClassCastException.
				json.put((String) entry.getKey(), entry.getValue());
			}
			return json.toString();
		}
		return "";
	}

	/**
	 * 字符串包装为 JSON 数组字符串
	 * @param key_value
	 * @return
	 */
	public static String stringToJSONArrayStr(String key_value) {
		JSONArray json = new JSONArray();
		json.add(key_value);
		return json.toString();
	}

	/**
	 * String 转JSON 数组类型
	 * @param index 索引
	 * @param value 值
	 * @return
	 */
	public static String stringToJSONArray(int index, String value) {
		JSONArray json = new JSONArray();
		// The array is new and empty, so only index 0 is in range.
		json.add(index, value);
		return json.toString();
	}
	
	/**
	 * String 转 JSON 对象格式
	 * @param key
	 * @param value
	 * @return
	 */
	public static String stringToJSONObject(String key, String value) {
		JSONObject json = new JSONObject();
		json.put(key, value);
		return json.toString();
	}

	/**
	 * String 转 JSONObject
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static JSONObject stringToJSONObject(String str) throws Exception {
		if (str == null)
			throw new Exception("参数是Null");
		return JSONObject.fromObject(str);
	}

	/**
	 * String 数组类型
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static JSONArray stringToJSONArray(String str) throws Exception {
		if (str == null)
			throw new Exception("参数是Null");
		return JSONArray.fromObject(str);
	}

	/**
	 * Object转Json字符串
	 * @param obj
	 * @return
	 */
	public static String toJsonFromObj(Object obj){
		String result = "";
		if(obj == null){
			String msg = ">>>>>>ERROR! 数据转换为json格式时出错 obj is null";
			System.out.println(msg);
			// Null becomes the JSON literal "null" and is reported on stdout.
			result = gson.toJson(JsonNull.INSTANCE);
		}else{
			result = gson.toJson(obj);
		}
		return result;
	}
	
	/**
	 * Object转JSONObject
	 * @param obj
	 * @return
	 */
	public static String toJsonFromObject(Object obj){
		String result = "";
		if(obj == null){
			String msg = ">>>>>>ERROR! 数据转换为json格式时出错 obj is null";
			System.err.println(msg);
			// Unlike toJsonFromObj, null here yields an empty string rather than "null".
			result = "";
		}else{
			JSONObject jsonObject = JSONObject.fromObject(obj);
			result = jsonObject.toString();
		}
		return result;
	}
}
