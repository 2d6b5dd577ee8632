// Stand-in for the old WeChat SDK's shared web page (that SDK is served by no registry).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
