/*
 * WebView that inserts itself, on construction, into the hosting Activity's web_view frame and
 * handles HTML5 full-screen views, video placeholders and geolocation prompts through its
 * ChromeClient. The context must be an Activity whose layout already contains the web_view and
 * fullscreen_custom_content frames, because init looks both up and adds this view at once. When
 * the page requests full screen, the web view hides and the supplied view goes into the custom
 * container; hiding reverses this and notifies the page's callback. Back navigates history only
 * while no custom view is showing, and each measure pass is reported to an optional
 * OnMeasureListener.
 */
package me.garsavio.Common.Widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;

@Deprecated
public class HTML5WebView extends WebView
{
    /**
     * Called after every onMeasure, once this view's measured size is set.
     */
    public interface OnMeasureListener {
        public void onMeasure(HTML5WebView htmlWebView);
    }

    private Context                 mContext;
    private ChromeClient            mWebChromeClient;

    private FrameLayout             mContentView;
    private FrameLayout             mCustomViewContainer;
    /**
     * The page's full-screen view; non-null only while full screen is active, which inCustomView
     * and onKeyDown test.
     */
    private View                    mCustomView;
    /**
     * Told when the current custom view is hidden.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private FrameLayout             mLayout;

    private OnMeasureListener       mOnMeasureListener;

    public HTML5WebView(Context context) {
        super(context);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        mContext = context;
        // The cast throws ClassCastException unless the context is an Activity.
        Activity activity = (Activity) mContext;
        mLayout = new FrameLayout(context);

        // Both frames come from the Activity's current content, so its layout must be set before
        // this view is built.
        mContentView = (FrameLayout) activity.findViewById(IdRes.web_view);
        mCustomViewContainer = (FrameLayout) activity.findViewById(IdRes.fullscreen_custom_content);

        // Kept in a field so hideCustomView can call the client directly.
        mWebChromeClient = new ChromeClient();
        setWebChromeClient(mWebChromeClient);

        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport with overview mode lays pages out at their declared width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);

        // Setup enabling and turning on database features.
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/html5webview/databases/");
        webSettings.setDomStorageEnabled(true);

        // The view now has a parent, so adding it to another parent afterwards throws
        // IllegalStateException unless it is removed first.
        mContentView.addView(this);
    }

    public FrameLayout getLayout() {
        return mLayout;
    }

    public OnMeasureListener getOnMeasureListener() {
        return mOnMeasureListener;
    }

    /**
     * Runs the same teardown as when the page leaves full screen; returns early when nothing is
     * shown.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    public boolean inCustomView() {
        return (mCustomView != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a custom view is shown, or with no history, the key goes to the default WebView
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mCustomView == null) && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Super first, so the listener sees the new measured size.
        if (mOnMeasureListener != null) {
            mOnMeasureListener.onMeasure(this);
        }
    }

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        mOnMeasureListener = onMeasureListener;
    }

    /**
     * Work as mWebChromeClient
     */
    private final class ChromeClient extends WebChromeClient {
        private Bitmap            defaultVideoPoster;
        private View              videoLoadingProgressView;

        @Override
        public final Bitmap getDefaultVideoPoster() {
            // Decoded on first request and reused afterwards.
            if (defaultVideoPoster == null) {
                defaultVideoPoster = BitmapFactory.decodeResource(getResources(),
                        DrawableRes.default_video_poster);
            }
            return defaultVideoPoster;
        }

        @Override
        public final View getVideoLoadingProgressView() {
            if (videoLoadingProgressView == null) {
                // Inflated without a parent, so the XML root's layout params are not applied; the
                // same view is returned on later requests.
                LayoutInflater inflater = LayoutInflater.from(mContext);
                videoLoadingProgressView = inflater.inflate(
                        LayoutRes.video_loading_progress, null);
            }
            return videoLoadingProgressView;
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback)
        {
            // Copied into finals so the anonymous listeners can capture them.
            final String requestOrigin = origin;
            final GeolocationPermissions.Callback permissionCallback = callback;
            // Each outcome (OK, Cancel or dismissing the dialog) invokes the callback once; the
            // final false means the decision is not retained for later requests.
            new AlertDialog.Builder(mContext)
                    .setTitle(requestOrigin)
                    .setMessage("是否允许该网页获取您的位置信息？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionCallback.invoke(requestOrigin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            permissionCallback.invoke(requestOrigin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public final void onHideCustomView() {
            // Returns early when nothing is in full screen, so repeated calls do nothing.
            if (mCustomView == null)
            {
                return;
            }
            // Order: hide and detach the custom view, forget it, hide its container, notify the
            // page, then show the web view again.
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();
            setVisibility(View.VISIBLE);
        }

        /**
         * Progress 0..100 is scaled to the window progress feature's 0..10000 range; 50 becomes
         * 5000.
         */
        @Override
        public final void onProgressChanged(WebView view, int progress) {
            ((Activity) mContext).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
        }

        /**
         * The web view is hidden before the duplicate check; a second request while one is showing
         * is refused by calling its callback at once.
         */
        @Override
        public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            setVisibility(View.GONE);

            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The view and callback are kept so onHideCustomView can undo this.
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }
    }
}
