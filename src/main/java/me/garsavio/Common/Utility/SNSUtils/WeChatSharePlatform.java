/*
 * Shares to WeChat, either to a chat (wxReq 0) or to the timeline (wxReq 1), and that value
 * becomes the request scene. All instances share one static IWXAPI registered with the app id
 * chosen by GarsavioApp.DEBUG; the support checks use it, and every constructor replaces it.
 * share() picks an image source, possibly downloading one first. shareWithImageBitmap then builds
 * a webpage message when a page URL is set, or an image message when title and content are both
 * empty, and sends it.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.G7Annotation.Utils.Logger;

public final class WeChatSharePlatform extends SharePlatform {
	private static final String ID = "cy";
	//产品运营使用
	private static final String WX_APP_ID_ONLINE = "YOUR_WX_APP_ID_ONLINE";
	//qa测试使用
	private static final String WX_APP_ID_TEST = "YOUR_WX_APP_ID_TEST";
	/**
	 * Set once at class load from GarsavioApp.DEBUG.
	 */
	public static String WX_APP_ID;
	private static final int maxWidth = 100;
	private static final int SUPPORT_TIMELINE_VERSION = 553779201;
	private String mContent;
	/**
	 * Bitmap given to the title-and-content constructor; share() uses it before any URL.
	 */
	private Bitmap mImgBitmap;
	private String mImgUrl;
	private String mPageUrl;
	private String mTitle;
	/**
	 * Shared by all instances and the static support checks; created lazily in getWechatAPI and
	 * replaced in init.
	 */
	private static IWXAPI mWXApi;

	static {
		if (GarsavioApp.DEBUG) {
			WX_APP_ID = WX_APP_ID_TEST;
		} else {
			WX_APP_ID = WX_APP_ID_ONLINE;
		}
	}

	/**
	 * Image-only share: title, content and page URL are empty, so shareWithImageBitmap takes its
	 * image branch and the given bitmap becomes the thumbnail. With an empty imgUrl, that same
	 * bitmap is also the image sent.
	 */
	public WeChatSharePlatform(Context context, String imgUrl, Bitmap bitmap,
			int wxReq) {
		super(context);
		mImgUrl = imgUrl;
		mThumb = bitmap;

		init("", "", "", wxReq);
	}

	public WeChatSharePlatform(Context context, String title, String content,
			Bitmap bitmap, String pageUrl, int wxReq) {
		super(context);
		mImgBitmap = bitmap;

		init(title, content, pageUrl, wxReq);
	}

	public WeChatSharePlatform(Context context, String title, String content,
			String imgUrl, String pageUrl, int wxReq) {
		super(context);
		mImgUrl = imgUrl;

		init(title, content, pageUrl, wxReq);
	}

	private Bitmap mThumb;

	public static IWXAPI getWechatAPI(Context context) {
		if (mWXApi == null) {
			mWXApi = WXAPIFactory.createWXAPI(context, WX_APP_ID);
			mWXApi.registerApp(WX_APP_ID);
		}
		return mWXApi;
	}

	private void init(String title, String content,
			String pageUrl, int wxReq) {

		// Any other wxReq value leaves the name unset, though it is still used as the scene.
		if (wxReq == 0)
		{
			setName("微信分享");
		}
		else if (wxReq == 1)
		{
			setName("朋友圈分享");
		}

		mWXApi = WXAPIFactory.createWXAPI(getContext(), WX_APP_ID);
		mWXApi.registerApp(WX_APP_ID);
		new StringBuilder("WeiXin AppId: ").append(WX_APP_ID);
		mTitle = title;
		mContent = content;
		mPageUrl = pageUrl;
		mWXScene = wxReq;
	}

	public static boolean isWXAppSupported(Context context) {
		IWXAPI wxApi = getWechatAPI(context);
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI();
	}

	/**
	 * The timeline also needs a reported API level of at least SUPPORT_TIMELINE_VERSION.
	 */
	public static boolean isWXTimelineSupported(Context context) {
		IWXAPI wxApi = getWechatAPI(context);
		return wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()
				&& wxApi.getWXAppSupportAPI() >= SUPPORT_TIMELINE_VERSION;
	}
	private int mWXScene;


	/**
	 * Order of preference: mImgBitmap, then a download of mImgUrl, then mThumb, which only the
	 * image-only constructor sets.
	 */
	public final void share() {
		if (mImgBitmap != null)
			shareWithImageBitmap(mImgBitmap);
		else if (!TextUtils.isEmpty(mImgUrl))
			downloadImageAndShare(mImgUrl);
		else
			shareWithImageBitmap(mThumb);
	}

	protected final void shareWithImageBitmap(Bitmap bitmap) {

		// Rechecked at send time because a downloaded bitmap can arrive well after the button was
		// added; when unsupported, the share is dropped with only a debug log.
		if(mWXScene == 0 && !isWXAppSupported(getContext()))
		{
			Logger.debug("weixin app not been installed .");
			return;
		}
		else if(mWXScene == 1 && !isWXTimelineSupported(getContext()))
		{
			Logger.debug("weixin timeline not been installed .");
			return;
		}

		WXMediaMessage wxMediaMessage = new WXMediaMessage();
		if (!TextUtils.isEmpty(mTitle)) {
			wxMediaMessage.title = mTitle;
		}
		if (!TextUtils.isEmpty(mContent)) {
			wxMediaMessage.description = mContent;
		}

		// url not be null
		if (!TextUtils.isEmpty(mPageUrl)) {
			if (bitmap != null) {
				// The thumbnail is 100 pixels wide with the aspect kept: a 400x300 bitmap gives
				// 100/400*300 = 75 pixels high.
				int height = (int) (100.0F / bitmap.getWidth() * bitmap.getHeight());
				Bitmap scaleBmp = Bitmap.createScaledBitmap(bitmap, 100,
						height, false);
				wxMediaMessage.setThumbImage(scaleBmp);
			}
			WXWebpageObject wxWebPage = new WXWebpageObject(mContent);
			wxWebPage.webpageUrl = mPageUrl;
			wxMediaMessage.mediaObject = wxWebPage;
		}
		//url is null, title and content both null
		else if(TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mContent))
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The full bitmap is sent as PNG bytes. A thumbnail is built only when none exists
			// (400x300 gives 300*100/400 = 75 high), and it is kept in mThumb for later sends.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			if (mThumb == null) {
				int height = bitmap.getHeight() * 100 / bitmap.getWidth();
				mThumb = Bitmap.createScaledBitmap(bitmap, 100, height, true);
			}
			WXImageObject wxImgObject = new WXImageObject();
			wxImgObject.imageData = os.toByteArray();
			wxMediaMessage.mediaObject = wxImgObject;
			wxMediaMessage.setThumbImage(mThumb);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is ID followed by the current time in milliseconds.
		req.transaction = ID + String.valueOf(System.currentTimeMillis());
		req.message = wxMediaMessage;
		req.scene = mWXScene;
		getWechatAPI(getContext()).sendReq(req);

		new StringBuilder("send to wx: ").append(mTitle);
	}

}
