/*
 * Callback that receives a request's result as a string.
 */
package com.garviRia.utils.net.YrldHttpUtils;

public interface HttpPost {
    void onComplete(String result);
}
