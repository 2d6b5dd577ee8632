package com.garviRia.utils;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.yrld.base.BaseValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 同步的post请求(在子线程里调用): 参数与PostParams相同(conditionParam, authParam, pageParam 均Base64),
 * 返回解码后的JSON文本
 */
public class PostResult {

    public static String getBase64Ruselt(String url, String content) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("conditionParam", Base64Encytion.encodeEncytion(content)));
        list.add(new BasicNameValuePair("authParam", Base64Encytion.encodeEncytion(getToken())));
        return Base64Encytion.dencodeEncytion(new DoPost().dopost(url, list));
    }

    /**
     * @param pageParam 已显示的条数
     */
    public static String getBase64Ruselt(String url, String content, int pageParam) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("conditionParam", Base64Encytion.encodeEncytion(content)));
        list.add(new BasicNameValuePair("authParam", Base64Encytion.encodeEncytion(getToken())));
        list.add(new BasicNameValuePair("pageParam",
                Base64Encytion.encodeEncytion("{rowPerPage:'10',nowNum :'" + pageParam + "'}")));
        return Base64Encytion.dencodeEncytion(new DoPost().dopost(url, list));
    }

    /**
     * 图片服务: 返回的文本不解码
     */
    public static String getImgBase64Ruselt(String url, String bytesEncode, String originalFileName, String isEncrypt) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("bytesEncode", bytesEncode));
        list.add(new BasicNameValuePair("originalFileName", originalFileName));
        list.add(new BasicNameValuePair("isEncrypt", isEncrypt));
        return new DoPost().dopost(url, list);
    }

    // token为"112"时重新获取token
    private static String getToken() {
        if (BaseValue.token.equals("112") && BaseValue.context != null) {
            BaseValue.token = YrldUtils.getToken(BaseValue.context);
        }
        return BaseValue.token;
    }
}
