package com.renlelio.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JSONUtil {
	private static Gson gson = new Gson();
	//===============以下是Map转JSON方法==========================
	/**
	 * 将Map转成JSON字符串
	 * @param: [map]
	 * @return: java.lang.String
	 * @throws: 
	 */
	public static String mapToJSONArray(Map<?, ?> map){
		// A null or empty map gives "", not "[]". Otherwise the map is wrapped in a one-element
		// array, so {"a":1} becomes [{"a":1}].
		if(map == null || map.isEmpty()){
			return "";
		}
		JSONArray j = new JSONArray();			//json格式一种数组
		j.add(map);								//json中的map格式如:{"key":"value"}
		return j.toString(); 
	}

	/**
	 * 将Map转成JSONObject格式
	 * @param: [map]
	 * @return: java.lang.String
	 * @throws: 
	 */
	public static String mapToJSONObject(Map<?, ?> map){
		JSONObject j = new JSONObject();		//json对象
		// A null or empty map gives "", not "{}".
		if(map == null || map.isEmpty()){
			return "";
		}
		for (Map.Entry<?, ?> m : map.entrySet()) {
			// Keys are cast to String, so any other key type throws ClassCastException.
			j.put((String) m.getKey(), m.getValue());
		}
		return j.toString(); 
	}
	
	//===============以下是String转JSON方法==========================
	/**
	 * String转成JSON数组字符串,格式:["key_value"]
	 * @param: [key_value]
	 * @return: java.lang.String ["key_value"]
	 * @throws: 
	 */
	public static String stringToJSONArrayStr(String key_value){		
		JSONArray j = new JSONArray();			//json格式一种数组
		j.add(key_value);						//json中的格式如:["key_value"]
		return j.toString();
	}

	/**
	 * 将String转成JSON字符串
	 * @param: [index 下标,value 值]
	 * @return: java.lang.String
	 * @throws: 
	 */
	public static String stringToJSONArray(int index,String value){		
		JSONArray j = new JSONArray();		//json格式一种数组
		// On this fresh empty array only index 0 is in range.
		j.add(index, value);		
		return j.toString();
	}

	/**
	 * 将String转成JSONObject字符串
	 * @param: [key 键,value 值]
	 * @return: java.lang.String
	 * @throws: 
	 */
	public static String stringToJSONObject(String key,String value){
		JSONObject j = new JSONObject();	//json对象
		j.put(key, value);
		return j.toString();
	}


	/**
	 * 将String转成JSONObject
	 * @param: [str]:json格式的字符串
	 * @return: net.sf.json.JSONObject
	 * @throws: 
	 */
	public static JSONObject stringToJSONObject(String str) throws Exception{
		// Null is rejected here; any other text is handed to JSONObject.fromObject.
		if(str==null){
			throw new Exception("参数是Null");
		}
	
		return JSONObject.fromObject(str);
	}

	/**
	 * 将String转成JSONArray
	 * @param: [str]:json格式的数组字符串
	 * @return: net.sf.json.JSONArray
	 * @throws: 
	 */
	public static JSONArray stringToJSONArray(String str) throws Exception{
		if(str==null){
			throw new Exception("参数是Null");
		}
	
		return JSONArray.fromObject(str);
	}
	
	//===============以下是Obj转JSON方法==========================
	/**
	 * 将Object转json String
	 * @param: [obj]
	 * @return: java.lang.String
	 * @throws: 
	 */
	public static String toJsonFromObj(Object obj){
		// Null yields the JSON text "null", whereas toJsonFromObject returns "".
		if(obj==null){
			String msg = ">>>>>>ERROR! 数据转换为json格式时出错 obj is null";
			System.out.println(msg);
			return  gson.toJson(JsonNull.INSTANCE);// Gson中的null对象
		}
		
		return gson.toJson(obj);
	}

	/**
	 * 将Object转JSONObject String
	 * @param: [obj]
	 * @return: java.lang.String
	 * @throws: 
	 */
	public static String toJsonFromObject(Object obj){
		if(obj==null){
			String msg = ">>>>>>ERROR! 数据转换为json格式时出错 obj is null";
			System.err.println(msg);
			return "";
		}
		JSONObject jsonObject = JSONObject.fromObject(obj);
		return jsonObject.toString();
	}
	/**
	 * 将String字符串 使用反射直接转成Objectjavabean格式
	 * @param String类型的json字符串
	 * @param:Class类型表示要转化成的对象的类型
	 * @param:Map集合，key为属性名,value为该属性对应的类型
	 * @return: Class类型的javabean对象。要强制转换类型
	 * @throws: 
	 */
	public static Object toObjectFromJSONObject(String json, Class cla, Map map){
		// The map names the bean class to use for each nested property.
		JSONObject jsonObject = JSONObject.fromObject(json);
		// 使用JSONObject的反射将json字符串转成相应对象形式
		return JSONObject.toBean(jsonObject, cla, map);
	}

	/**
	 * 将String字符串 使用反射直接转成Objectjavabean格式(字段与json的字段同名)
	 * @param String类型的json字符串
	 * @param:Class类型javabean对象。要强制转换类型 
	 * @return: Class类型的javabean对象。要强制转换类型
	 * @throws: 
	 */
	public static Object toObjectFromJSONObject(String json, Class cla){
		JSONObject jsonObject = JSONObject.fromObject(json);
		return JSONObject.toBean(jsonObject, cla);
	}
	
	/**
	 * 将String转JSONObject转map
	 * 
	 * @param: [strjson 字符串]
	 * @return: java.util.Map<java.lang.Object,java.lang.Object>
	 * @throws:
	 */
	public static Map<Object, Object> toMapFromJSONObject(String strjson) throws Exception {

		// Values keep their json-lib types, so nested objects stay JSONObject or JSONArray in the
		// result.
		JSONObject json = JSONObject.fromObject(strjson);
		Map<Object, Object> map = new HashMap<Object, Object>();

		for (Object jkey : json.keySet()) {
			map.put(jkey, json.get(jkey));
		}
		return map;
	}

}
