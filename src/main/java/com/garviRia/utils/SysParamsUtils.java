package com.garviRia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台的系统参数, 存在SharedPreferences "sysParams" 里; 每项的键就是set/get后面的名字
 * (YrldService, PicServiceUrl, MessageServiceUrl, Memheadurl ...).
 * 来源: YRLDApplication 启动时取 systeminfoset/findAndroidEnableSysteminfoset.action 的 result,
 * MsgService 收到的 APPSYSTEM_SETING 推送 (asparamname 为下面的参数名, asparamvalue 为值),
 * 考级支付前取的 systeminfoset/findAES.action.
 * 多个地址用 ';' 分开. AppSecretJson 是 JSON 对象 {ssskey, ssspv} (支付密文的AES密钥和向量),
 * IdCradReg 是身份证号正则的 JSON 数组 (或单个正则).
 */
public class SysParamsUtils {

    // 推送的系统参数名(与 findAndroidEnableSysteminfoset 结果中的字段名相同)
    public static String buyinfo = "ssbuyinfo";
    public static String offHead = "ssofficialimageurl";
    public static String userHead = "ssmemimageurl";
    public static String phonereg = "ssphonereg";
    public static String telphone = "sstelephonereg";
    public static String vidSizeMax = "ssandroidvideosize";
    public static String vidTimeMax = "ssandroidvideotime";
    public static String phonefactory = "a_mobilephonebrand";
    public static String ssstrnameparam = "ssstrnameparam";
    public static String picServiceUrl = "picServiceUrl";

    // 保利威视的appsdk参数(使用前由调用者赋值)
    public static String Ployvparam;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sysParams", 0);
    }

    private static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void setAppSecretJson(Context context, String value) {
        put(context, "AppSecretJson", value);
    }

    /** 支付密文的密钥, 没有时为"1" */
    public static String ssskey(Context context) {
        return appSecret(context, "ssskey");
    }

    /** 支付密文的向量, 没有时为"1" */
    public static String ssspv(Context context) {
        return appSecret(context, "ssspv");
    }

    private static String appSecret(Context context, String name) {
        try {
            JSONObject js = new JSONObject(get(context, "AppSecretJson"));
            return js.optString(name, "1");
        } catch (JSONException e) {
            return "1";
        }
    }

    public static void setWXappSecret(Context context, String value) {
        put(context, "WXappSecret", value);
    }

    public static void setMessageServiceUrl(Context context, String value) {
        put(context, "MessageServiceUrl", value);
    }

    public static String getMessageServiceUrl(Context context) {
        return get(context, "MessageServiceUrl");
    }

    public static void setYrldService(Context context, String value) {
        put(context, "YrldService", value);
    }

    /**
     * @return [0] 主地址, [1] 签名地址; 没有设置时为null
     */
    public static String[] getYrldService(Context context) {
        String urls = get(context, "YrldService");
        if (TextUtils.isEmpty(urls)) {
            return null;
        }
        return urls.split(";");
    }

    public static void setPicServiceUrl(Context context, String value) {
        put(context, "PicServiceUrl", value);
    }

    public static String getPicServiceUrl(Context context) {
        return get(context, "PicServiceUrl");
    }

    public static void setPloyvparam(Context context, String value) {
        put(context, "Ployvparam", value);
    }

    public static String getPloyvparam(Context context) {
        return get(context, "Ployvparam");
    }

    public static void setBuyClass(Context context, String value) {
        put(context, "BuyClass", value);
    }

    public static String getBuyClass(Context context) {
        return get(context, "BuyClass");
    }

    public static void setMemheadurl(Context context, String value) {
        put(context, "Memheadurl", value);
    }

    public static String getMemheadurl(Context context) {
        return get(context, "Memheadurl");
    }

    public static void setOfficalheadurl(Context context, String value) {
        put(context, "Officalheadurl", value);
    }

    public static String getOfficalheadurl(Context context) {
        return get(context, "Officalheadurl");
    }

    public static void setSign(Context context, String value) {
        put(context, "Sign", value);
    }

    public static void setPhonereg(Context context, String value) {
        put(context, "Phonereg", value);
    }

    public static String getPhonereg(Context context) {
        return get(context, "Phonereg");
    }

    public static void setTelphonereg(Context context, String value) {
        put(context, "Telphonereg", value);
    }

    public static String getTelphonereg(Context context) {
        return get(context, "Telphonereg");
    }

    public static void setPhoneFactory(Context context, String value) {
        put(context, "PhoneFactory", value);
    }

    public static void setIdCradReg(Context context, String value) {
        put(context, "IdCradReg", value);
    }

    /** 身份证号的正则(可有多个) */
    public static List<Object> getIdCardReg(Context context) {
        List<Object> list = new ArrayList<Object>();
        String value = get(context, "IdCradReg");
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i));
            }
        } catch (JSONException e) {
            list.add(value);
        }
        return list;
    }

    public static void setExaJudgesPicSize(Context context, String value) {
        put(context, "ExaJudgesPicSize", value);
    }

    public static void setExaStudentPicSize(Context context, String value) {
        put(context, "ExaStudentPicSize", value);
    }

    public static void setVidSizeMax(Context context, int value) {
        sp(context).edit().putInt("VidSizeMax", value).commit();
    }

    public static void setVidTimeMax(Context context, int value) {
        sp(context).edit().putInt("VidTimeMax", value).commit();
    }

    public static int getVidTimeMax(Context context) {
        return sp(context).getInt("VidTimeMax", 0);
    }

    public static void setVdtMaxTime(Context context, int value) {
        sp(context).edit().putInt("VdtMaxTime", value).commit();
    }
}
