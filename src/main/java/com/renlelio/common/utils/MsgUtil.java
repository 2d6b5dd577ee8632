/*
 * Turns JSON-shaped objects into MsgObject instances and repairs Base64 strings whose plus signs
 * arrived as spaces. The collection overload converts each element through the single-object
 * method. It keeps element order and maps null elements to null entries.
 */
package com.renlelio.common.utils;

import com.renlelio.services.pushmsg.model.MsgObject;

import java.util.ArrayList;
import java.util.Collection;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class MsgUtil {


    /**
     * @methodDesc  将Base64字符串中的空格替换回+
     * @param  base64JpgImageString Base64 图像字符串
     * @return 返回已被替换的Base64字符串
     */
    public static String replaceForIOSBase64String(String base64JpgImageString ){
        // A null input gives null from StringUtils.replace; "ab c" becomes "ab+c".
        return StringUtils.replace(base64JpgImageString, " ", "+");
    }




    /**
     * 将对象按JSON字段转换为消息对象, 为null时返回null
     * @param jsonObj
     * @return
     */
    public static MsgObject convertToMsgObject(Object jsonObj) {
        MsgObject msgObject = null;
        if (jsonObj != null) {
            msgObject = new MsgObject();
            // JSONObject.fromObject accepts a map, bean or JSON string. Only id, members, cacheMsg
            // and additionalMsg are checked with containsKey. Every other field is read directly
            // with getString, which in json-lib throws when the key is absent.
            JSONObject jobj = JSONObject.fromObject(jsonObj);
            msgObject.setId(jobj.containsKey("id") ? jobj.getString("id") : null);
            msgObject.setUserId(jobj.getString("userId"));
            msgObject.setUserName(jobj.getString("userName"));
            msgObject.setMessage(jobj.getString("message"));
            msgObject.setOtherMsg(jobj.getString("otherMsg"));
            msgObject.setToUser(jobj.getString("toUser"));
            msgObject.setFriends(jobj.getString("friends"));
            msgObject.setMembers(jobj.containsKey("members") ? jobj.getString("members") : null);
            msgObject.setDeviceName(jobj.getString("deviceName"));
            msgObject.setToken(jobj.getString("token"));
            msgObject.setTokenTimestamp(jobj.getString("tokenTimestamp"));
            msgObject.setEvent(jobj.getString("event"));
            msgObject.setMsgProtocol(jobj.getString("msgProtocol"));
            msgObject.setMsgCode(jobj.getString("msgCode"));
            msgObject.setMsgType(jobj.getString("msgType"));
            msgObject.setMsgTimestamp(jobj.getString("msgTimestamp"));
            // A missing cacheMsg counts as false; getBoolean is reached only when the key exists.
            msgObject.setCacheMsg(jobj.containsKey("cacheMsg") && jobj.getBoolean("cacheMsg"));
            msgObject.setAdditionalMsg(jobj.containsKey("additionalMsg") ? jobj.getString("additionalMsg") : null);
        }
        return msgObject;
    }


    /**
     * 将集合中的每个对象转换为消息对象, 集合为null时返回null
     * @param collect
     * @return
     */
    public static <T> Collection<T> convertToMsgObject(Collection<Object> collect) {
        Collection<T> msgObjectCollection;

        if (collect == null) {
            msgObjectCollection = null;
        } else {
            msgObjectCollection = new ArrayList<>();
            for (Object o : collect) {
                // The cast to T is unchecked, so T must accept MsgObject. Otherwise a
                // ClassCastException appears later, when the elements are read as T.
                msgObjectCollection.add((T) MsgUtil.convertToMsgObject(o));
            }
        }
        return msgObjectCollection;
    }
}
