// Stand-in for the old WeChat SDK's API handle (that SDK is served by no registry; WeChat sharing is not rebuilt).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /** Hands a request to WeChat; false when it could not be handed on. */
    boolean sendReq(SendMessageToWX.Req req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
