/*
 * Fetches the teaching page address. getUrl posts a JSON body with a fixed ntstarttime through
 * HttpManager, and getUrl_values parses the reply. The listener gets the address only when error
 * is 1 and flag is "1"; any other reply, a failed request or a parse error gives it an empty
 * string.
 */
package com.garviRia.utils;

import android.content.Context;
import android.util.Log;

import com.garviRia.utils.net.YrldHttpUtils.HttpManager;
import com.garviRia.utils.net.YrldHttpUtils.PostParams;
import com.garviRia.utils.net.myInterface.PostComplete;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取h5页面
 *
 */
public class GetHTMLUtils {

    onGetUrlListener gListener;

    /**
     * 获取教务Url
     *
     * @param context
     */
    public void getUrl(final Context context, final onGetUrlListener gListener) {
        HttpManager httpManager = new HttpManager();

        PostParams postParams = new PostParams();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ntstarttime", "1234");
        JSONUtils json = new JSONUtils();
        String content = json.getMapToJsonContent(map);
        HashMap params = postParams.getParams(content);
        httpManager.postAsync("collegeAccount/obtainLdCollegeUrl.action", params, context, new PostComplete() {
            @Override
            public void onComplete(String result) {
                try {
                    // A JSONException closes the dialog through DialogLoadingDisMiss directly. The
                    // other failure paths use noUrl, which posts the dismissal to the UI thread of
                    // context.
                    getUrl_values(context, result, gListener);
                } catch (JSONException e) {
                    DialogLoadingUtils.DialogLoadingDisMiss();
                    e.printStackTrace();
                    if (gListener != null) {
                        gListener.getUrl("");
                    }
                }

            }

            @Override
            public void onFailed() {
                noUrl(context, gListener);
            }
        });
    }

    /**
     * 获取Url
     */
    private void getUrl_values(Context context, String result, onGetUrlListener gListener) throws JSONException {
        JSONObject rJson = new JSONObject(result);
        // The value is discarded, but getString throws when msg is missing, so a reply without msg
        // ends in the empty-string path.
        rJson.getString("msg");
        String flag = rJson.getString("flag");
        // Example: {error:1, flag:"0"} goes to noUrl, and {error:1, flag:"1", result:{data:...}}
        // hands data to the listener. A missing flag throws before this check is reached.
        if (rJson.getInt("error") == 1) {
            if (flag.equals("1")) {
                JSONObject res = rJson.getJSONObject("result");
                if (res != null) {
                    String teachUrl = res.getString("data");
                    Log.d("teacherH5", teachUrl);
                    if (gListener != null) {
                        gListener.getUrl(teachUrl);
                    }
                }
            } else {
                noUrl(context, gListener);
            }
        } else {
            noUrl(context, gListener);
        }
    }

    /** No URL came: the loading dialog closes and the listener gets "". */
    private void noUrl(Context context, onGetUrlListener gListener) {
        DialogLoadingUtils.DisMiss(context);
        if (gListener != null) {
            gListener.getUrl("");
        }
    }

    public void setgListener(onGetUrlListener gListener) {
        this.gListener = gListener;
    }

    public interface onGetUrlListener {
        void getUrl(String url);
    }
}
