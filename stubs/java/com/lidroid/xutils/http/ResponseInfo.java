// Stand-in for xUtils 2's HTTP result (xUtils is served by no registry).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
