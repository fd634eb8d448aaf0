package me.garsavio.Common.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;

/**
 * Hands phone jobs (market, SMS, calls, camera, album, browser, installer) to other apps through
 * intents. When no app takes an intent, a toast says so instead of crashing.
 */
public final class PhoneUtils {

    /**
     * 请求码：发送短信后返回
     */
    public static final int SMS_REQUEST = 0x5301;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QZONE_PACKAGE = "com.qzone";

    private PhoneUtils() {
    }

    /**
     * A null phone gives "smsto:" with no recipient, so the composer opens with an empty To field.
     * The text goes in sms_body.
     */
    private static Intent buildSmsIntent(String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", content);
        return intent;
    }

    /**
     * The Activity and Fragment overloads stay paired. The fragment form sends the result to the
     * fragment's own onActivityResult.
     */
    public static void choosePhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showNoApp(activity);
        }
    }

    public static void choosePhoto(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // getActivity() is null for a detached fragment, and showNoApp then shows nothing.
            showNoApp(fragment.getActivity());
        }
    }

    public static void installApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        start(context, intent);
    }

    /**
     * Flag 0 asks for no extra package details, since only existence matters.
     * NameNotFoundException means the package is not installed.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isPackageInstalled(context, QQ_PACKAGE);
    }

    public static boolean isQZoneInstalled(Context context) {
        return isPackageInstalled(context, QZONE_PACKAGE);
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void makeCall(Context context, String phone) {
        // ACTION_DIAL only fills the dialer and the user still places the call, so no call
        // permission is needed.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 在应用市场中打开本应用
     */
    public static void openAppInMarket(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        start(context, intent);
    }

    /**
     * 打开短信编辑界面
     *
     * @param phone   收信人，可以为空
     * @param content 短信内容
     */
    public static void sendSms(Context context, String phone, String content) {
        start(context, buildSmsIntent(phone, content));
    }

    /**
     * 打开短信编辑界面，返回时fragment的onActivityResult收到SMS_REQUEST
     */
    public static void sendSmsForResult(Fragment fragment, String phone, String content) {
        try {
            fragment.startActivityForResult(buildSmsIntent(phone, content), SMS_REQUEST);
        } catch (ActivityNotFoundException e) {
            showNoApp(fragment.getActivity());
        }
    }

    /**
     * context may be null here when it comes from a detached fragment. In that case no toast is
     * shown.
     */
    private static void showNoApp(Context context) {
        if (context != null) {
            Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an activity needs a new task to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This catches more than the startActivityForResult paths, which catch only
        // ActivityNotFoundException.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // ActivityNotFoundException, or FileUriExposedException for a file:// uri on newer
            // systems.
            showNoApp(context);
        }
    }

    public static void takePhoto(Activity activity, int requestCode, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the photo to output. The result intent does not
        // carry the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showNoApp(activity);
        }
    }

    public static void takePhoto(Fragment fragment, int requestCode, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showNoApp(fragment.getActivity());
        }
    }

    /**
     * 用浏览器等应用打开一个地址
     */
    public static void viewUri(Context context, String uri) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
