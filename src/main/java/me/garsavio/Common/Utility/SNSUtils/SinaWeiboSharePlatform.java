/*
 * Shares text, with an optional bitmap or image URL, to Sina Weibo in steps. share() reads the
 * stored access token and opens a WeiboAuthDialogFragment either for login or straight for
 * editing. The fragment launches the login or text-input activity. On an OK result it moves from
 * login to editing, then from editing to the actual post with the edited text. The post saves the
 * image to storage and sends it with the text. WeiboShareListener then toasts the result, calls
 * the optional WeiboShareCallback and, on success, broadcasts share_succeed.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Account.ThirdPartyLoginActivity;
import me.garsavio.Common.Activities.TextInputActivity;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public final class SinaWeiboSharePlatform extends SharePlatform {

    /**
     * Request codes for the two activities; the same values tell onAttach which activity to launch
     * and onActivityResult which step has ended.
     */
    private final static Integer SINA_LOGIN = Integer.valueOf(11);
    private final static Integer EDIT_CONTENT = Integer.valueOf(12);

    private String imgUrl;
    private String content;
	/**
	 * When set, the bitmap wins over imgUrl in _share.
	 */
	private Bitmap bitmap;
    private WeiboShareCallback callback;
    FragmentActivity fragmentActivity;

    /**
     * Same 130 limit that SNSDialogFragment applies with a literal when it cuts the text before
     * adding a suffix.
     */
    public static final int MAX_CONTENT_LEN = 130;
	public SinaWeiboSharePlatform(FragmentActivity fragmentActivity, String content, Bitmap bitmap)
	{
		super(fragmentActivity);
		this.bitmap = bitmap;
		_init(fragmentActivity, content);
	}

    public SinaWeiboSharePlatform(FragmentActivity fragmentActivity, String content, String imgUrl)
    {
        super(fragmentActivity);
        this.imgUrl = imgUrl;

        _init(fragmentActivity, content);
    }

	private void _init(FragmentActivity fragmentActivity, String content)
	{
		this.fragmentActivity = fragmentActivity;
		this.content = content;
        setName("新浪微博分享");
	}

	/**
	 * Picks the image source: the given bitmap, else a download of imgUrl that ends in
	 * shareWithImageBitmap through ImageDownloadCallback, else a post with a null bitmap.
	 */
	private void _share()
	{
		if (bitmap != null)
		{
			shareWithImageBitmap(bitmap);
		}
		else if (!TextUtils.isEmpty(imgUrl))
		{
			downloadImageAndShare(imgUrl);
		}
		else
		{
			shareWithImageBitmap(null);
		}
	}

	private void loginAndEditContent()
	{
		System.setProperty("weibo4j.oauth.consumerKey", "YOUR_WEIBO_CONSUMER_KEY");
		System.setProperty("weibo4j.oauth.consumerSecret", "YOUR_WEIBO_CONSUMER_SECRET");
		com.weibo.sdk.android.a_2 accessToken = com.weibo.sdk.android.b.a_2.a(getContext());
		// When a() on the stored token returns false, login comes first and on success opens
		// editing; otherwise editing opens at once.
		if (!accessToken.a())
			startLoginActivity();
		else
			startEditActivity();
    }

    public void setCallback(WeiboShareCallback weiboCallback) {
        callback = weiboCallback;
    }

    public final void share() {
        loginAndEditContent();
    }

    protected final void shareWithImageBitmap(Bitmap bitmap) {
        com.weibo.sdk.android.a_2 mAccessToken = com.weibo.sdk.android.b.a_2.a(getContext());
        com.weibo.sdk.android.a.a_2 mWeiboAPI = new com.weibo.sdk.android.a.a_2(mAccessToken);
        WeiboShareListener mWeiboShareListener = new WeiboShareListener();
		// When savePic returns null, the overload without a path is called; otherwise the saved
		// file's path is passed along with the text.
		String path = AppStorage.savePic(bitmap);
		if(path == null)
		{
			mWeiboAPI.a(this.content, "0.0", "0.0", mWeiboShareListener);
		}else{
			mWeiboAPI.a(this.content, path, "0.0", "0.0", mWeiboShareListener);
		}
    }

    /**
     * Each step uses a fresh fragment, since onAttach launches the step's activity as soon as the
     * fragment is shown.
     */
    public final void startEditActivity() {

        WeiboAuthDialogFragment editDialog = new WeiboAuthDialogFragment();
        editDialog.platform = this;
        editDialog.requestCode = EDIT_CONTENT;
        editDialog.show(fragmentActivity.getSupportFragmentManager(), "");
    }

    public final void startLoginActivity() {
        WeiboAuthDialogFragment loginDialog = new WeiboAuthDialogFragment();
        loginDialog.platform = this;
        loginDialog.requestCode =  SINA_LOGIN;
        loginDialog.show(fragmentActivity.getSupportFragmentManager(), "");
    }

    public static interface WeiboShareCallback {
        void onWeiboShareFailed(String err);

        void onWeiboShareOK();
    }

    class WeiboShareListener implements com.weibo.sdk.android.net.e {

        SinaWeiboSharePlatform outer() {
            return SinaWeiboSharePlatform.this;
        }

        /**
         * Resolves the string resource and posts the toast through the activity's runOnUiThread,
         * so it can be called from any thread.
         */
        private void showToast(int resId) {
            String message = fragmentActivity.getString(resId);
            fragmentActivity.runOnUiThread(new WeiboToastRunnable(WeiboShareListener.this, message));
        }
        /**
         * Toasts success, calls onWeiboShareOK when a callback was set, then sends the same local
         * share_succeed broadcast as QZone.
         */
        public void a() {
            showToast(AppResources.StringRes.share_success);
            if(callback != null)
                callback.onWeiboShareOK();

            Intent intent = new Intent("share_succeed");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        /**
         * Toasts failure and passes the error's message to onWeiboShareFailed when a callback was
         * set; no broadcast is sent.
         */
        public void a( com.weibo.sdk.android.h weiboDialogError) {
            weiboDialogError.printStackTrace();
        	showToast(AppResources.StringRes.share_failed);
            if(callback != null)
                callback.onWeiboShareFailed(weiboDialogError.getMessage());
		}
    }

    /**
     * Holds one step between the platform and the login or edit activity. The opener sets platform
     * and requestCode before show, and both are lost when the system rebuilds the fragment.
     */
    public static final class WeiboAuthDialogFragment extends ProgressDialogFragment {
        private SinaWeiboSharePlatform platform;
        private int requestCode;

        public WeiboAuthDialogFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rebuilt by the system, it has lost what its opener gave it (the share platform), so
            // it closes.
            if (platform == null) {
                dismiss();
            }
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode,
        		Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The fragment is dismissed on every result before the next step starts.
            dismiss();
            // A cancel just dismisses the fragment.
            if(requestCode == SINA_LOGIN.intValue()&& resultCode == Activity.RESULT_OK) {
                platform.startEditActivity();
            } else if(requestCode == EDIT_CONTENT.intValue()&& resultCode == Activity.RESULT_OK) {
                // The edited text replaces content, so a later share() starts editing from it.
                String content = data.getStringExtra("hp12");
                platform.content = content;
                platform._share();
            }
        }

        @Override
        public final void onAttach(Activity activity) {
            super.onAttach(activity);
            // requestCode was set by startLoginActivity or startEditActivity before show; any
            // other value launches nothing.
            if (requestCode == SINA_LOGIN) {
                ActivityNavigator.or(this, SINA_LOGIN, ThirdPartyLoginActivity.class, "c0", Integer.valueOf(1), "c1", Boolean.valueOf(true));
            } else if (requestCode == EDIT_CONTENT) {
                // The current content is passed under the hp12 key, the same key onActivityResult
                // reads the edited text from.
                ActivityNavigator.or(this, EDIT_CONTENT, TextInputActivity.class, "hp12", platform.content);
            }
        }
    }
}
