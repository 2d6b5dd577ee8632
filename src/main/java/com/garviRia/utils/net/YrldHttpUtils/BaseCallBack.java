/*
 * Callbacks for an OkHttp request: success with body text, I/O failure, or an error response code.
 */
package com.garviRia.utils.net.YrldHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface BaseCallBack {

    void onSuccess(Response response, String t);

    void onFail(Request request, IOException e);

    void onError(Response response, int responseCode);

}
