/*
 * Turns a map into JSON text with org.json's JSONObject built from the map.
 */
package com.garviRia.utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求条件(conditionParam)的JSON文本; 值可以是字符串, 数字, 以及List<Map>
 */
public class JSONUtils {

    public String getMapToJsonContent(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
