/*
 * Turns objects into JSON text, using Gson for general objects and json-lib for collections,
 * arrays and beans; null input is logged through Logs and gets a fixed reply.
 */
package com.dorrerio.common.util;

import java.util.Collection;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JsonUtil {

    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        if (obj == null) {
            String msg = ">>>>>>ERROR! 数据转换为json格式时出错 obj is null";
            System.out.println(msg);
            Logs.error(msg);
            // Gson writes JsonNull as the text null.
            return gson.toJson(JsonNull.INSTANCE);
        }
        return gson.toJson(obj);
    }

    public static String toJsonOfList(Object obj) {
        if (obj == null) {
            String msg = ">>>>>>ERROR! 数据转换为json格式时出错 obj is null";
            System.out.println(msg);
            Logs.error(msg);
            return "";
        }
        // Collections and arrays become a JSON array; anything else becomes a JSON object.
        if (obj instanceof Collection || obj.getClass().isArray()) {
            return JSONArray.fromObject(obj).toString();
        }
        JSONObject jsonObject = JSONObject.fromObject(obj);
        return jsonObject.toString();
    }


}
