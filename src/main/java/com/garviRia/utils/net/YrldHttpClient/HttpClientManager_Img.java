/*
 * Posts URL-encoded forms through one Apache HttpClient owned by the instance and returns the
 * response body as a string, turning send and read failures into sentinel strings. post builds the
 * URL from MainUrl and the action name, and postForm turns the map into a UTF-8 form body. invoke
 * then sends it through sendRequest and reads it with paseResponse, retrying on "0". The
 * currentcount field carries the attempt count between post and the recursive invoke calls. close
 * must come after the last post because it shuts down the client every call uses.
 */
package com.garviRia.utils.net.YrldHttpClient;

import android.util.Log;

import com.garviRia.utils.net.YrldHttpUtils.GetUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientManager_Img {

    private String MainUrl;
    private String allurl;
    HttpClient httpClient = new DefaultHttpClient();
    GetUrl getUrl;
    // 网络请求次数
    private int currentcount = 0;
    private int Type = 0;


    /**
     * Timeout values are in milliseconds: 3 seconds to open a connection and 10 seconds of socket
     * silence while reading.
     */
    public HttpClientManager_Img() {
        super();

        //超时设置
        //连接时间
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
        //数据传输时间
        httpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, 10000);
    }

    public void setMainUrl(String mainUrl) {
        MainUrl = mainUrl;
    }
    public void setType(int type) {
        Type = type;
    }

    /**
     * Shuts down the connection manager of the client that every post on this instance uses, so
     * call it only once no more posts will be made.
     */
    public void close() {
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }


    /**
     * Returns the raw body, or "0", "-1" or "-2" when sending or reading fails; MainUrl is joined
     * to the action with no separator, and if it was never set it is joined as the text null.
     */
    public String post(String actionName, HashMap<String, String> map) {
        String url = MainUrl + actionName;
        Log.d("picService", url);
        HttpPost httpost = postForm(url, map);
        // Resetting here gives each post its own three attempts, since a success on a retry leaves
        // the counter non-zero.
        currentcount = 0;
        return invoke(httpClient, httpost);
    }

    private String invoke(HttpClient httpclient,
                          HttpUriRequest httpost) {

        HttpResponse response = sendRequest(httpclient, httpost);
        String body = paseResponse(response);
        Log.d("currentcount start", "=====" + currentcount + "   : " + body);
        // 请求失败时等待后重试，最多3次
        if (body.equals("0")) {
            try {
                // The sleep blocks the calling thread for 2 seconds after every failed attempt,
                // the last one included.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            currentcount++;
            // Trace with every attempt failing: counts 1 and 2 trigger retries, the third failure
            // makes it 3, which resets it to 0 and returns "0", so three requests are sent.
            if (currentcount < 3) {
                body = invoke(httpclient, httpost);
            } else {
                currentcount = 0;
            }
        }
        return body;
    }

    private String paseResponse(HttpResponse response) {
        String charset = "UTF-8";
        String body = null;
        // A null response means execute threw, as sendRequest swallows the exception.
        if (response == null) {
            // 返回0代表网络请求失败
            body = "0";
        } else {
            HttpEntity entity = response.getEntity();
            charset = EntityUtils.getContentCharSet(entity);
            try {
                body = EntityUtils.toString(entity);
            } catch (ParseException e) {
                e.printStackTrace();
                // 返回-1代表网络请求失败
                body = "-1";
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                //超时返回数据
                body = "0";
            } catch (IOException e) {
                e.printStackTrace();
                // 返回-2代表网络请求失败
                body = "-2";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /**
     * Returns null instead of throwing when execute fails with a protocol or I/O error.
     */
    private HttpResponse sendRequest(HttpClient httpclient,
                                     HttpUriRequest httpost) {
        HttpResponse response = null;
        try {
            response = httpclient.execute(httpost);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Each map entry becomes one form field in the map's iteration order; if UTF-8 is rejected the
     * request goes out without a body, and params must not be null.
     */
    private HttpPost postForm(String url, HashMap<String, String> params) {
        HttpPost httpost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            nvps.add(new BasicNameValuePair(key, params.get(key)));
        }
        try {
            httpost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpost;
    }

}
