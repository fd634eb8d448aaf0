/*
 * UI helpers for posting an auto-cancelling notification, showing and hiding the soft keyboard,
 * and capturing screenshots. A screenshot draws the view into its drawing cache and crops off the
 * status-bar strip. shotBitmap then passes the result to AppStorage for saving.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;

public final class UiUtils {
    public static void displayNotification(
            final Context context,
            final int notificationId,
            final Intent intent,
            final String title,
            final String text) {
        // The notification is built through the legacy public fields and setLatestEventInfo, not
        // through a builder.
        final Notification notification = new Notification();

        notification.icon = R.drawable.notification;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                | Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();

        // With text, the ticker reads "title: text"; with empty or null text, it shows the title
        // alone.
        if (!TextUtils.isEmpty(text)) {
            notification.tickerText = String.format(Locale.CHINA, "%s: %s", title, text);
        } else {
            notification.tickerText = title;
        }

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per notification id and replaces its extras
        // with those of the newest intent for that id.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, text, pendingIntent);

        final NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Posting with an id already in use replaces that earlier notification.
        notificationManager.notify(notificationId, notification);
    }

    public static void hideSoftInput(final Activity activity) {
        // Nothing happens when no view has focus or the focused view has no window token yet.
        final View v = activity.getCurrentFocus();

        if (v != null) {
            final IBinder binder = v.getWindowToken();

            if (binder != null) {
                final InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static String shotBitmap(Activity activity) {
        Bitmap bitmap = takeScreenShot(activity);
        // Returns whatever AppStorage.savePic yields for the captured bitmap.
        return AppStorage.savePic(bitmap);
    }

    public static void showSoftKeyBoard(final Context ctx, final View view) {
        // The view is focused first so the input method attaches to it; SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        view.requestFocus();
        final InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 截屏.
     * 
     * @return bitmap
     */
    public static Bitmap takeScreenShot(final Activity activity) {
        // View是你需要截图的View
        final View v = activity.getWindow().getDecorView();
        // Captures the whole window by using the decor view.
        return takeScreenShot(activity, v);
    }

    public static Bitmap takeScreenShot(final Activity activity, final View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The drawing cache has to be enabled and built before getDrawingCache returns a rendered
        // bitmap.
        Bitmap bitmap = v.getDrawingCache();

        // 获取状态栏高度
        final Rect frame = new Rect();
        v.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame gives the status-bar height, e.g. 60 pixels.
        final int statusBarHeight = frame.top;
        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // On a 1080x1920 display with a 60-pixel status bar, the crop is 1080 wide and 1860 tall,
        // starting at y=60.
        final int height = activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;

        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
