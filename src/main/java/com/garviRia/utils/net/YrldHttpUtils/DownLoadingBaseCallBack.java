/*
 * Download callbacks: success with an integer result, or failure with an IOException.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import java.io.IOException;

import okhttp3.Request;

public interface DownLoadingBaseCallBack {

    void onSuccess(int t);

    void onFail(Request request, IOException e);

}
