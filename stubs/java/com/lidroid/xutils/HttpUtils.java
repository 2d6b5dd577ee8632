// Stand-in for xUtils 2's HTTP helper (xUtils is served by no registry): a small replacement over the served OkHttp 3.
// download() fetches a URL into a file on OkHttp's threads and reports on the main thread. With autoResume a file
// already there is continued (Range request, appended on a 206 answer); with autoRename the file takes the name the
// answer's Content-Disposition gives, in the same folder (not for a continued file).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This stub returns nothing to cancel the download with, and never calls onStart or onLoading,
     * so there are no progress reports. xUtils returns an HttpHandler and reports progress through
     * onLoading.
     */
    public void download(String url, String target, boolean autoResume, final boolean autoRename,
            final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long have = autoResume && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder();
        try {
            request.url(url);
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e));
            return;
        }
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException("response code " + response.code()));
                        return;
                    }
                    boolean append = have > 0 && response.code() == 206;
                    File dest = file;
                    if (autoRename && !append) {
                        Matcher name = FILE_NAME.matcher(String.valueOf(response.header("Content-Disposition")));
                        if (name.find()) {
                            dest = new File(file.getParentFile(), new File(name.group(1)).getName());
                        }
                    }
                    write(response.body().byteStream(), dest, append);
                    final File done = dest;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(done));
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void write(InputStream in, File dest, boolean append) throws IOException {
        File dir = dest.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        OutputStream out = new FileOutputStream(dest, append);
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
