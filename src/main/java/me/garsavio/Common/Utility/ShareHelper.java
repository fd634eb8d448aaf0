package me.garsavio.Common.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.ArrayList;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Account.ThirdPartyLoginActivity;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * Older share helper of an activity: collects share channels (SMS, WeChat) for a choice dialog,
 * and shares directly to Weibo (logging in first when no token is stored) and QZone. The owning
 * activity forwards its onActivityResult here so a share that waited for the Weibo login goes on.
 */
public final class ShareHelper {

    /**
     * One entry of the share dialog.
     */
    public interface ShareChannel {
        void share();
    }

    /** handler message: a share failed, obj holds the error text */
    static final int MSG_SHARE_FAILED = 779;
    /** handler message: a share was sent */
    static final int MSG_SHARE_SENT = 780;
    /** request code of the Weibo login started before a Weibo share */
    private static final int REQ_WEIBO_LOGIN = 11;

    final FragmentActivity mActivity;
    final ArrayList<ShareChannel> mShareChannelList = new ArrayList<ShareChannel>();
    private final ArrayList<String> mShareChannelNames = new ArrayList<String>();
    String mSmsContent;
    String mWeiboShareContent;
    private Bitmap mWeiboShareImage;
    QZone.ShareParams mQZoneShareParams;

    /**
     * Handler() binds to the looper of the constructing thread, so the helper must be built on the
     * main thread for the toasts to run there.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHARE_FAILED) {
                showToast(mActivity.getString(AppResources.StringRes.share_failed));
            } else if (msg.what == MSG_SHARE_SENT) {
                showToast(mActivity.getString(AppResources.StringRes.share_success));
            }
        }
    };

    public ShareHelper(Activity activity) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity. qzoneShare
        // needs its support fragment manager.
        mActivity = (FragmentActivity) activity;
    }

    /**
     * Names and channels are added in step, so the dialog's item index picks the matching channel.
     * Channels must be added only through here.
     */
    private void addShareChannel(String name, ShareChannel channel) {
        mShareChannelNames.add(name);
        mShareChannelList.add(channel);
    }

    public final void addSMSshare(String content) {
        mSmsContent = content;
        addShareChannel("短信分享", new ShareSmsHelper(mActivity, content));
    }

    public final void addWXShare(String title, String content, String imgUrl, String pageUrl) {
        addShareChannel("微信分享", new WeChatShare(mActivity, title, content, imgUrl, pageUrl));
    }

    /**
     * Lists the added channels; picking one runs its share().
     */
    public final void showShareDialog() {
        // With no channel added, the dialog shows only the title.
        new AlertDialog.Builder(mActivity)
                .setTitle(AppResources.StringRes.share)
                .setItems(mShareChannelNames.toArray(new String[mShareChannelNames.size()]),
                        new ShareChannelClickListener(this))
                .setOnCancelListener(new ShareCancelListener(this))
                .show();
    }

    final void sendSms(String content) {
        // With an empty phone, the composer opens without a recipient.
        PhoneUtils.sendSms(mActivity, "", content);
    }

    final void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    final void prepareSendWeibo(String text) {
        weiboShare(text, null);
    }

    /**
     * Posts the text, with the image when one is given. Without a valid Weibo token the login
     * screen opens first and the post is sent from onActivityResult.
     */
    public final void weiboShare(String text, Bitmap image) {
        // Text and image are stored first because, after a login, they are sent from
        // onActivityResult and not from this call.
        mWeiboShareContent = text;
        mWeiboShareImage = image;
        com.weibo.sdk.android.a_2 token = com.weibo.sdk.android.b.a_2.a(mActivity);
        if (!token.a()) {
            // The login result returns with REQ_WEIBO_LOGIN. If the owning activity does not
            // forward onActivityResult, the share is never sent.
            ActivityNavigator.or(mActivity, REQ_WEIBO_LOGIN, ThirdPartyLoginActivity.class,
                    "c0", Integer.valueOf(1), "c1", Boolean.valueOf(true));
            return;
        }
        sendWeibo();
    }

    private void sendWeibo() {
        com.weibo.sdk.android.a_2 token = com.weibo.sdk.android.b.a_2.a(mActivity);
        com.weibo.sdk.android.a.a_2 api = new com.weibo.sdk.android.a.a_2(token);
        WeiboPostListener listener = new WeiboPostListener();
        // The image post takes a file path, so the bitmap is saved first. When saving yields null,
        // the text alone is posted.
        String path = mWeiboShareImage == null ? null : AppStorage.savePic(mWeiboShareImage);
        if (path == null) {
            api.a(mWeiboShareContent, "0.0", "0.0", listener);
        } else {
            api.a(mWeiboShareContent, path, "0.0", "0.0", listener);
        }
    }

    public final void qzoneShare(QZone.ShareParams params) {
        mQZoneShareParams = params;
        // Either app can take the share. Only when both are missing is the user told, and then no
        // progress dialog appears.
        if (!PhoneUtils.isQQInstalled(mActivity) && !PhoneUtils.isQZoneInstalled(mActivity)) {
            showToast(mActivity.getString(AppResources.StringRes.qq_qzone_not_installed));
            return;
        }
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setTitle("正在分享到QQ空间").show(mActivity.getSupportFragmentManager(), "");
        ShareSDK.a(mActivity);
        QZone qzone = new QZone(mActivity);
        qzone.setPlatformActionListener(new SharePlatformListener(this, progressDialog));
        qzone.share(params);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login sends nothing. The stored text and image stay until the next
        // weiboShare replaces them.
        if (requestCode == REQ_WEIBO_LOGIN && resultCode == Activity.RESULT_OK) {
            sendWeibo();
        }
    }

    /**
     * Weibo's reply may come on a worker thread; the handler shows the toast on the main thread.
     */
    private final class WeiboPostListener implements com.weibo.sdk.android.net.e {
        @Override
        public final void a() {
            handler.sendEmptyMessage(MSG_SHARE_SENT);
        }

        @Override
        public final void a(com.weibo.sdk.android.h exception) {
            // The error text goes in obj, but handleMessage shows only the generic failure string.
            Message msg = new Message();
            msg.what = MSG_SHARE_FAILED;
            msg.obj = String.valueOf(exception);
            handler.sendMessage(msg);
        }
    }
}
