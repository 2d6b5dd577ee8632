/*
 * Posts forms asynchronously with OkHttpUtils to a base address set by the caller, and hands the
 * raw reply to a PostComplete on the main thread. Unlike HttpManager it neither reads the service
 * list nor decodes or inspects the reply, whatever Type holds.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garviRia.utils.net.YrldHttpClient.HttpClientManager_Img;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class HttpManager_Img {

    private String MainUrl;
    private String allurl;
    private GetUrl getUrl = new GetUrl();
    private int Type = 0;

    private String urlPath = "";

    private Handler mHandler = new Handler(Looper.getMainLooper());

    HttpClientManager_Img httpClientManager_img = new HttpClientManager_Img();

    public void setMainUrl(String mainUrl) {
        MainUrl = mainUrl;
    }

    public void setType(int type) {
        Type = type;
    }

    /**
     * setMainUrl must be called first: an unset MainUrl is joined as the text null, and the action
     * is appended with no separator.
     */
    public void postAsync(String actionName, HashMap map, final PostComplete complete) {
        //调用OKHttp

        urlPath = MainUrl + actionName;

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(urlPath).params(map);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CallBackSuccess(response, complete);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CallBackFailed(e.getMessage(), complete);
            }
        });
    }

    /**
     * The body reaches complete unchanged; posting through mHandler moves the callback onto the
     * main thread.
     */
    private void CallBackSuccess(final String body, final PostComplete complete) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String result = body;
                Log.d("result", result);
                if (complete != null) {
                    complete.onComplete(result);
                }
            }
        });
    }


    /**
     * Only onFailed is called; the error message passed in is dropped.
     */
    private void CallBackFailed(final String body, final PostComplete complete) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (complete != null) {
                    complete.onFailed();
                }
            }
        });
    }

}
