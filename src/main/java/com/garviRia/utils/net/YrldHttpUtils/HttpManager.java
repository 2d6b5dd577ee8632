/*
 * Sends form posts asynchronously with OkHttpUtils and delivers each reply to a PostComplete on
 * the main thread. postAsync picks the base address from the service list, builds the form and
 * routes the outcome to CallBackSuccess or CallBackFailed. Both post a Runnable to a main-looper
 * Handler. On success the body is passed through Base64Encytion.dencodeEncytion when Type is 0,
 * then inspected for an other-login signal before the caller's callback runs.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorrerio.common.encrytion.Base64Encytion;
import com.garviRia.utils.SysParamsUtils;
import com.garviRia.utils.YrldUtils;
import com.garviRia.utils.net.myInterface.PostComplete;
import com.garviRia.yrld.base.BaseValue;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    private String MainUrl;
    private String allurl;
    private GetUrl getUrl = new GetUrl();
    // 默认类型 0时对返回的body解密
    private int Type = 0;

    private String[] mainUrls;
    // 默认地址
    private String mainUrl = "http://image.app.example:8060/yrldService/";
    //  地址库索引
    private int urlIndex = 0;
    private String urlPath = "";

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void setMainUrl(String mainUrl) {
        MainUrl = mainUrl;
    }

    public void setType(int type) {
        Type = type;
    }


    /**
     * Called from the network callback; all work, including the dialog, runs on the main thread
     * through mHandler.
     */
    private void CallBackSuccess(final String body, final Context context, final PostComplete complete) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // 解密body中密文
                String result = body;
                if (Type == 0) {
                    result = Base64Encytion.dencodeEncytion(body);
                }

                // 判断其他用户登录
                try {
                    JSONObject resultJsonObj = new JSONObject(result);
                    // A reply without an integer error field throws JSONException here, which
                    // skips the flag check but still hands the result to complete; the dialog is
                    // suppressed while the token is "112".
                    if (resultJsonObj.getInt("error") == -1) {
                        if (!BaseValue.token.equals("112")) {
                            YrldUtils.OtherLoginDialog(context);
                        }
                    } else {
                        String flag = resultJsonObj.getString("flag");
                        // flag is checked only when error is not -1, so a reply with error 0 and
                        // flag "-1" also opens the dialog.
                        if (!TextUtils.isEmpty(flag) && TextUtils.equals("-1", flag)){
                            if (!BaseValue.token.equals("112")) {
                                YrldUtils.OtherLoginDialog(context);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("result", result);
                if (complete != null) {
                    complete.onComplete(result);
                }
            }
        });
    }


    /**
     * The failure text and context are not used; complete only learns that the request failed.
     */
    private void CallBackFailed(final String body, final Context context, final PostComplete complete) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (complete != null) {
                    complete.onFailed();
                }
            }
        });
    }


//异步的拿到回调

    public void postAsync(String actionName, HashMap map, final Context context, final PostComplete complete) {
        // urlIndex is never changed in this class, so the first list entry is used; with no
        // context or an empty list, the default or previously chosen mainUrl stays.
        if (BaseValue.context != null) {
            mainUrls = SysParamsUtils.getYrldService(BaseValue.context);
            if (mainUrls != null && mainUrls.length > 0) {
                mainUrl = mainUrls[urlIndex];
            }
        }
        // Example: base "svc/" and action "member/x.action" join as "svc/member/x.action", so no
        // separator is added and the base must end with a slash.
        urlPath = mainUrl + actionName;


        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(urlPath).params(map);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                CallBackSuccess(response, context, complete);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CallBackFailed(e.getMessage(), context, complete);
            }
        });


    }


}
