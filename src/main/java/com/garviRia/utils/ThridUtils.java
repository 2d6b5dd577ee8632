package com.garviRia.utils;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ/QQ空间分享: one shared result listener for the whole app. The callbacks are kept in static
 * fields because each screen creates its own ThridUtils, while the QQ result may arrive through
 * another screen's onActivityResult; the last screen to set them gets the result.
 */
public class ThridUtils {

    public static String mAppid = "YOUR_QQ_APP_ID";

    private static onShareCancel shareCancel;
    private static onShareCompeleter shareCompeleter;
    private static onShareError shareError;

    public static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (shareCancel != null) {
                shareCancel.cancel();
            }
        }

        @Override
        public void onComplete(Object response) {
            if (shareCompeleter != null) {
                shareCompeleter.success();
            }
        }

        @Override
        public void onError(UiError e) {
            if (shareError != null) {
                shareError.error();
            }
        }
    };

    public IUiListener getQQShareListener() {
        return qqShareListener;
    }

    public void setShareCancel(onShareCancel cancel) {
        shareCancel = cancel;
    }

    public void setShareCompeleter(onShareCompeleter compeleter) {
        shareCompeleter = compeleter;
    }

    public void setShareError(onShareError error) {
        shareError = error;
    }

    /** 记下正在分享的动态的id */
    public static void setTalkAboutId(Context context, String id) {
        context.getSharedPreferences("shareTalk", Context.MODE_PRIVATE).edit().putString("talkAboutId", id).commit();
    }

    public interface onShareCancel {
        void cancel();
    }

    public interface onShareCompeleter {
        void success();
    }

    public interface onShareError {
        void error();
    }
}
