/*
 * Shares a web page to WeChat through the WeChat SDK, optionally with a thumbnail. share() sends a
 * bitmap that has already been set straight away. Given an image URL, it also loads the image
 * through ImageLoader, and the callback calls share(bitmap) when it arrives. One static IWXAPI is
 * shared by all instances and the static checks. The scene value picks which support check runs
 * before the request is sent.
 */
package me.garsavio.Common.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.Common.image.ImageLoader;
import me.garsavio.Common.image.ImageRequest;
import me.garsavio.G7Annotation.Utils.Logger;

@Deprecated
public final class WeChatShare implements ShareHelper.ShareChannel {
	
    /**
     * Chosen once, when the class loads, from GarsavioApp.DEBUG.
     */
    public static String WX_APP_ID;  // App ID.

    private static final String WX_APP_ID_ONLINE = "YOUR_WX_APP_ID_ONLINE";
    private static final String WX_APP_ID_TEST = "YOUR_WX_APP_ID_TEST";

    /**
     * Prefix for each request's transaction id.
     */
    private static final String ID = "cy";

    private Context mContext;
    /**
     * Static, so every instance and the static helpers use whichever API object was created last.
     */
    private static IWXAPI mWXApi;

    private int mWXScene;
    private String mTitle;
    private String mContent;
    private String mImgUrl;
    private String mPageUrl;
    private Bitmap mImgBitmap;

    @SuppressWarnings("unused")
	private static final int maxWidth = 100;
    /**
     * Lowest value of getWXAppSupportAPI accepted for timeline sharing in isWXTimelineSupported.
     */
    private static final int SUPPORT_TIMELINE_VERSION = 553779201;

    static {
        if (GarsavioApp.DEBUG) {
        	WX_APP_ID = WX_APP_ID_TEST;
        } else {
        	WX_APP_ID = WX_APP_ID_ONLINE;
        }
    }

    public WeChatShare(Context context, String title, String content, String imgUrl,
            String pageUrl) {
        mContext = context;
        // Each new instance creates and registers a fresh API object, replacing the shared static
        // one.
        mWXApi = WXAPIFactory.createWXAPI(mContext, WX_APP_ID);
        mWXApi.registerApp(WX_APP_ID);
        new StringBuilder("WeiXin AppId: ").append(WX_APP_ID);

        mTitle = title;
        mContent = content;
        mImgUrl = imgUrl;
        mPageUrl = pageUrl;
        // Scene 0 is the default, checked through isWXAppSupported; setWXScene(1) switches to the
        // timeline check.
        mWXScene = 0;
    }

    public static IWXAPI getWechatAPI(Context ctx) {

        // Creates and registers the API on first use when no instance has done so yet.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(ctx, WX_APP_ID);
            mWXApi.registerApp(WX_APP_ID);
        }

        return mWXApi;
    }

    /**
     * 检查微信是否支持.
     */
    public static boolean isWXAppSupported(Context _context) {
        IWXAPI api = getWechatAPI(_context);
        boolean isWxInstalled = api.isWXAppInstalled();
        boolean isWxSupported = api.isWXAppSupportAPI();
        // Both conditions must hold: WeChat installed and its API supported.
        return isWxInstalled && isWxSupported;
    }

    public static boolean isWXTimelineSupported(Context _context) {
        IWXAPI api = getWechatAPI(_context);
        boolean isWxInstalled = api.isWXAppInstalled();
        // Timeline needs WeChat installed and a reported API level of at least
        // SUPPORT_TIMELINE_VERSION.
        boolean isTimelineInstalled = api.getWXAppSupportAPI() >= SUPPORT_TIMELINE_VERSION;
        return isWxInstalled && isTimelineInstalled;
    }

    final void share(Bitmap bitmap) {

        // Scene values other than 0 and 1 skip both checks and are sent as they are.
        if (mWXScene == 0 && !isWXAppSupported(mContext)) {
            Logger.debug("weixin app not been installed .");
            return;
        }

        if (mWXScene == 1 && !isWXTimelineSupported(mContext)) {
            Logger.debug("weixin timeline not been installed .");
            return;
        }

        final WXMediaMessage msg = new WXMediaMessage();

        // An empty title is left unset on the message.
        if (!StringUtils.isEmpty(mTitle)) {
            msg.title = mTitle;
        }

        msg.description = mContent;

        if (bitmap != null) {
            int width = 100;
            // The thumbnail is 100 pixels wide and keeps the aspect ratio: a 400x300 bitmap
            // becomes 100x75.
            int height = (int) (width / (float) bitmap.getWidth() * bitmap.getHeight());
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, width, height, false));
        }

        // The webpage object is built from the content text; a non-empty page URL then sets
        // webpageUrl.
        final WXWebpageObject webpage = new WXWebpageObject(mContent);

        if (!TextUtils.isEmpty(mPageUrl)) {
            webpage.webpageUrl = mPageUrl;
        }

        msg.mediaObject = webpage;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "cy" followed by the current milliseconds.
        req.transaction = ID + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = mWXScene;

        getWechatAPI(mContext).sendReq(req);
        new StringBuilder("send to wx: ").append(mTitle);
    }

    public final void setImgBitmap(Bitmap bitmap) {
        mImgBitmap = bitmap;
    }

    public final void setWXScene(int scene) {
        mWXScene = scene;
    }

    @Override
    public final void share() {
        // When both a bitmap and an image URL are set, two requests go out: one now, and another
        // once the download finishes.
        if (mImgBitmap != null) {
            share(mImgBitmap);
        }

        if (!TextUtils.isEmpty(mImgUrl)) {
            final ShareImageCallback callback = new ShareImageCallback(this);
            final ImageRequest request = new ImageRequest(mImgUrl, false, true);
            // The callback calls share(bitmap) when the image is downloaded.
            ImageLoader.getInstance(mContext).loadImage(callback, request, 0, -1, -1);
        }
    }
}
