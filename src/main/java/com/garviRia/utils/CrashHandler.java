/*
 * Keeps one process-wide instance. init installs it as the default handler and remembers the
 * previous handler unless that is already this instance, so calling init twice does not make it
 * pass crashes to itself in a loop. On a crash it logs the stack trace, tries to upload it with
 * NetInfoUitls, and then hands the crash to the remembered handler.
 */
package com.garviRia.utils;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理: 记录日志, 把错误日志上传到服务器, 然后交给系统原来的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        String log = sw.toString();
        Log.e(TAG, log);
        try {
            // Any failure during the upload, runtime errors included, is caught so that the
            // hand-off to the previous handler below still runs.
            new NetInfoUitls().UpLoadErrorLog(log, mContext, null);
        } catch (Throwable t) {
            Log.e(TAG, "upload failed", t);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
