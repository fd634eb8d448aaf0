/*
 * Shares a title, text, image URL and link to QQ Zone through ShareSDK. The constructor fills one
 * QZone.ShareParams from its arguments and app string resources. share() checks that QQ or QZone
 * is installed, shows a progress dialog, and hands the params to a QZone instance. That instance's
 * QZoneShareListener later dismisses the dialog and reports the result.
 */
package me.garsavio.Common.Utility.SNSUtils;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.PhoneUtils;

public final class QZoneSharePlatform extends SharePlatform {

    QZone.ShareParams params;
    FragmentActivity mActivity;

    public QZoneSharePlatform(FragmentActivity act, String title, String content, String imageUrl, String titleUrl, String site) {
        super(act);
        mActivity = act;

        params = new QZone.ShareParams();
        params.c = title;
        params.f = content;
        params.d = imageUrl;
        // An empty or null titleUrl falls back to the app_site string.
        if (!TextUtils.isEmpty(titleUrl))
        {
            params.e = titleUrl;
        }else{
            params.e = mActivity.getString(AppResources.StringRes.app_site);
        }
        params.g = mActivity.getString(AppResources.StringRes.app_name); // 名称;
        params.h = mActivity.getString(AppResources.StringRes.app_site);
        params.b = site;
        // This name becomes the button label in SNSDialogFragment.
        setName("QQ空间分享");
    }

    /**
     * Called by the success and failure runnables after they are posted to the UI thread.
     */
    final void showToast(String content) {
        Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();

    }

    public final void share() {
        // Either app is enough; with neither, a toast explains and no dialog or share request is
        // made.
        if (!PhoneUtils.isQQInstalled(mActivity) && !PhoneUtils.isQZoneInstalled(mActivity)) {
            String hint = mActivity.getString(AppResources.StringRes.qq_qzone_not_installed);
            Toast.makeText(mActivity, hint, Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setTitle("正在分享到QQ空间").show(mActivity.getSupportFragmentManager(), "" );
        ShareSDK.a(mActivity);
        QZone qzone = new QZone(mActivity);
        // The listener is set before share so that its callbacks can dismiss the dialog created
        // just above.
        qzone.setPlatformActionListener(new QZoneShareListener(this, progressDialog));
        qzone.share(params);
    }
}
