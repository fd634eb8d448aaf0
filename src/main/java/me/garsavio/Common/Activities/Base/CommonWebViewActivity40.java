/*
 * Generic web page screen whose URL and title are bound through PrefKey fields. onContinueCreate
 * sets the title, prefixes relative URLs with the online host and appends statistics parameters
 * for the app's own hosts. It then builds an HTML5WebView and loads the result of buildWapUrl
 * behind a loading indicator. shouldOverrideUrlLoading handles a page-loaded signal, mp4 links,
 * share requests, image links and app intents. Share content comes back as the JSON message of a
 * JavaScript alert, which onJsAlert turns into a share dialog.
 */
package me.garsavio.Common.Activities.Base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.UrlIntentUtils;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Widget.HTML5WebView;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_common_web_view_40")
@Route(url = "garsavio://utility/common_web/")
public class CommonWebViewActivity40 extends CYSupportNetworkActivity {
    /**
     * Both fields default to empty; an empty URL skips host prefixing and statistics.
     */
    @PrefKey(key = "z5")
    public String mUrl = "";
    @PrefKey(key = "z6")
    public String mTitle = "";

    public HTML5WebView mWebView;
    /**
     * Created during field initialisation, so a subclass can assign its own client before
     * createWebView attaches it.
     */
    protected WebViewClient mWebClient = new CommonWebViewClient(this);

    /**
     * 网页分享信息
     */
    public static final class ShareInfo extends JSONableObject {
        @PrefField(key = "title")
        public String mTitle;

        @PrefField(key = "content")
        public String mContent;

        @PrefField(key = "image")
        public String mImageUrl;

        @PrefField(key = "url")
        public String mUrl;

        @PrefField(key = "type")
        public String mType;
    }

    private void createWebView() {
        mWebView = new HTML5WebView(this);
        mWebView.clearView();

        // JavaScript is needed because the page reports load completion through a custom URL and
        // returns share content through alert.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.setWebViewClient(mWebClient);
        mWebView.setWebChromeClient(new CommonWebChromeClient(this));
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 生成带统计信息的URL
     *
     * @param url 原始url
     * @return 带统计信息的url
     */
    protected String appendDeviceInfoToUrl(String url) {
        // Only URLs on the two app hosts change. A URL without "?" gets "?" plus the statistics
        // string, and one that already has a query gets "&" plus it. Any other URL is returned
        // unchanged.
        if (url.contains("healthapp.example") || url.contains("healthapp-web.example")) {
            if (url.contains("?")) {
                url += "&" + HostConfig.getInstance(this).getStatInfo();
            } else {
                url += "?" + HostConfig.getInstance(this).getStatInfo();
            }
        }
        return url;
    }

    /**
     * 子类可重写该方法来对传入的URL做二次处理
     * @return 最终要使用的页面url
     */
    protected String buildWapUrl() {
        // By default this returns mUrl after the host prefix and statistics were applied in
        // onContinueCreate.
        return mUrl;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        setTitle(mTitle);

        if (!TextUtils.isEmpty(mUrl)) {
            // A relative value is prefixed with the online host; absolute http or https URLs are
            // kept as they are.
            if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
                mUrl = HostConfig.getInstance(getApplicationContext()).onlineHost() + mUrl;
            }

            mUrl = appendDeviceInfoToUrl(mUrl);
            LogUtil.debug("webview url: " + mUrl);
        }

        // The web view is created only after mUrl is final. The loading indicator stays up until
        // the page requests the DOMContentLoaded URL.
        createWebView();

        getLoadingFragment().showLoading();
        mWebView.loadUrl(buildWapUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * 不希望处理网页分享时，子类可重写此方法并返回false
     */
    protected boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Returns true only for a recognised share message, after cancelling the JsResult; any
        // other message returns false.
        boolean dipose = false;

        ShareInfo shareInfo = (ShareInfo) new ShareInfo().fromJSONString(message);
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.mType) && shareInfo.mType.equals("garsavio_share")) {
            SNSDialogFragment fragment = new SNSDialogFragment(this);
            // Weibo receives the title and link as one text, while QZone and WeChat receive title,
            // content, image and URL separately.
            fragment.addSinaWeiboPlatform(shareInfo.mTitle + shareInfo.mUrl, shareInfo.mImageUrl);
            fragment.addQZoneSharePlatform(shareInfo.mTitle, shareInfo.mContent, shareInfo.mImageUrl, shareInfo.mUrl, null);
            fragment.addWXSharePlatform(shareInfo.mTitle, shareInfo.mContent, shareInfo.mImageUrl, shareInfo.mUrl);
            showDialog(fragment, "");

            result.cancel();
            dipose = true;
        }
        return dipose;
    }

    protected void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    protected void openIntent(Intent intent, UrlIntentUtils.WebUrlType urlType) {
        // Default just starts the activity. It runs after processIntent, and subclasses can
        // override either one.
        startActivity(intent);
    }

    /**
     * 处理Intent
     *
     * @param intent  待处理的intent
     * @param urlType URL的类型
     */
    protected void processIntent(Intent intent, UrlIntentUtils.WebUrlType urlType) {
    }

    protected boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Checks run in order and the first match wins. A true result marks the URL as handled
        // here; false leaves it to the web view.
        boolean status = false;

        // 获取加载完毕命令
        Pattern loadCompletePattern = Pattern.compile("garsavio://DOMContentLoaded");
        Matcher loadCompleteMatcher = loadCompletePattern.matcher(url);
        if (loadCompleteMatcher.find()) {
            getLoadingFragment().hide();
            status = true;
        } else if (url.endsWith(".mp4")) {
            // 播放视频
            PhoneUtils.openVideo(this, url);
            status = true;
        } else if (Pattern.compile("/api/news/share").matcher(url).find()) {
            // 执行分享
            webView.loadUrl("javascript:alert(getShareContent())");
            status = true;
        } else if (Pattern.compile("/media/image").matcher(url).find()) {
            viewImage(url);
            status = true;
        } else {
            // Any other URL becomes an intent only when UrlIntentUtils recognises it; otherwise
            // status stays false.
            Pair<UrlIntentUtils.WebUrlType, Intent> intentUrl = UrlIntentUtils.getIntentFromURL(this, url);
            if (intentUrl != null) {
                Intent intent = intentUrl.second;
                processIntent(intent, intentUrl.first);
                openIntent(intent, intentUrl.first);
                status = true;
            }
        }
        return status;
    }

    protected void viewImage(String url) {
        showDialog("正在下载图片", "downloading");
        ImageDownloadCallback callback = new ImageDownloadCallback(this, url);
        // After the progress dialog is requested, the image load is posted to the main looper with
        // a 50 ms delay.
        new Handler(getMainLooper()).postDelayed(new LoadImageRunnable(this, url, callback), 50);
    }
}
