// Stand-in for the old WeChat SDK's WXImageObject: an image to share, as bytes.
package com.tencent.mm.sdk.openapi;

public final class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
}
