// Stand-in for the old WeChat SDK's WXWebpageObject: a web page to share.
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String url) { webpageUrl = url; }
}
