/*
 * Sends a form-encoded POST with Apache HttpClient and returns the reply as text. Only an HTTP 200
 * body comes back unchanged. A non-200 reply yields an empty string, and any exception yields a
 * fixed JSON error message with error 0; in both of those cases the text is passed through
 * Base64Encytion.encodeEncytion before returning. A new client is made for each call, and its
 * connection manager is shut down in finally.
 */
package com.garviRia.utils;

import com.dorrerio.common.encrytion.Base64Encytion;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络http的post请求
 *
 */
public class DoPost {

    /**
     * @param url       访问地址
     * @param paramList 请求参数
     * @return 返回服务器响应字符串,或者返回异常信息
     */
    public String dopost(String url, List<NameValuePair> paramList) {
        // NameValuePair实现请求参数的封装

        String result = "";// 服务器返回信息
        HttpClient httpClient = new DefaultHttpClient();// 初始化httpCient客户端
        HttpPost httpPost = null;// 定义请求方式(post方式)
        HttpResponse response = null;// 定义服务器响应对象
        HttpEntity requestHttpEntity = null;// 定义请求实体
        // Set only after a 200 body has been read; it decides whether the result is encoded at the
        // end.
        boolean issuccess = false;
        try {
            // 设置httpClient的HTTP请求超时,当链接超时5秒,自动报错
            httpClient.getParams().setParameter("http.connection.timeout", 5000);
            // 当接收数据(读数据)超时5秒,自动报错
            httpClient.getParams().setParameter("http.socket.timeout", 5000);
            requestHttpEntity = new UrlEncodedFormEntity(paramList);// 创建请求实体
            httpPost = new HttpPost(url);// 初始化HttpPost请求
            httpPost.setEntity(requestHttpEntity);// 将请求信息传输到请求实体中

            response = httpClient.execute(httpPost);// 生成请求返回

            // 程序走到这里说明请求没有超时
            httpClient.getParams().setParameter("http.connection.timeout", 10000);
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // 将实体转化为字符串
                    result = EntityUtils.toString(response.getEntity(), "UTF-8");
                    issuccess = true;
                }
            }

        } catch (ConnectTimeoutException e) {
            // A connect timeout gets the same fallback text as any other exception.
            result = "{\"error\":0,\"msg\":\"您的网络不给力\",\"result\":null}";
        } catch (Exception e) {
            e.printStackTrace();
            result = "{\"error\":0,\"msg\":\"您的网络不给力\",\"result\":null}";
        } finally {
            // 关闭连接
            httpClient.getConnectionManager().shutdown();
        }
        // Example: a 500 reply leaves result as "" and issuccess as false, so the encoded form of
        // "" is returned.
        if (!issuccess)
            result = Base64Encytion.encodeEncytion(result);
        return result;
    }
}
