// Stand-in for the QQ SDK's result callback (that SDK is served by no registry).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
