/*
 * Shows upgrade prompts from an activity or a fragment and builds progress dialogs. Each
 * askForUpdate asks AppVersionManager whether a newer version exists. If one does, it shows a
 * two-button dialog whose listener opens the market or postpones the update; otherwise it can show
 * a no-update notice. The activity and fragment overloads differ only in how they get a context
 * and a listener, and in the wording of the no-update title. createProgressDialogV40 just
 * delegates to createProgressDialog.
 */
package me.garsavio.Common.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.cache.AppVersionManager;
import me.garsavio.G7Annotation.Activities.G7Activity;
import me.garsavio.G7Annotation.Fragment.G7Fragment;

public final class UpdateUtils {
    /**
     * 询问升级.
     * 
     * @param showNoUpdateTip 如果没有新版本，是否提示当前是最新版.
     */
    public static void askForUpdate(final G7Activity activity,
            final boolean forceSilent, final boolean showNoUpdateTip) {
        // forceSilent is passed straight to hasNewVersion, which decides the outcome; nothing here
        // reads it otherwise.
        if (AppVersionManager.getInstance(activity.getApplicationContext()).hasNewVersion(
                forceSilent)) {
            // The reported version string is inserted into the message text.
            final String version = AppVersionManager.getInstance(
                    activity.getApplicationContext()).getNewVersion();
            // The listener treats index 0 as "upgrade now", so this relies on the first button,
            // "马上升级", reporting 0. The dialog is shown with an empty tag.
            activity.showDialog(new AlertDialogFragment()
                    .setTitle("升级提示")
                    .setMessage("我们推出了" + version + "新版本，进行了多处更新优化，快升级体验吧。")
                    .setButtons("马上升级", "以后再说")
                    .setOnButtonClickListener(
                            new ActivityUpdateClickListener(activity)), "");
        } else if (showNoUpdateTip) {
            // The activity version titles the notice "暂时没有更新", while the fragment version uses
            // "当前已是最新版".
            activity.showDialog(new AlertDialogFragment().setTitle("暂时没有更新").setButtons("确定"),
                    "");
        }
    }

    /**
     * 询问升级.
     * 
     * @param showNoUpdateTip 如果没有新版本，是否提示当前是最新版.
     */
    public static void askForUpdate(final G7Fragment fragment,
            final boolean forceSilent, final boolean showNoUpdateTip) {
        // The fragment overload uses the fragment's application context to reach the same version
        // manager.
        if (AppVersionManager.getInstance(fragment.getAppContext()).hasNewVersion(
                forceSilent)) {
            final String version = AppVersionManager.getInstance(
                    fragment.getAppContext()).getNewVersion();
            fragment.showDialog(new AlertDialogFragment()
                    .setTitle("升级提示")
                    .setMessage("我们推出了" + version + "新版本，进行了多处更新优化，快升级体验吧。")
                    .setButtons("马上升级", "以后再说")
                    .setOnButtonClickListener(
                            new FragmentUpdateClickListener(fragment)), "");
        } else if (showNoUpdateTip) {
            fragment.showDialog(new AlertDialogFragment().setTitle("当前已是最新版").setButtons("确定"),
                    "");
        }
    }

    /**
     * 创建一个progress dialog.
     * 
     * @param cancelListener 对话框取消监听. cancelListener为空则对话框不可取消.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog createProgressDialog(final Context context,
            final String message, final DialogInterface.OnCancelListener cancelListener) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Indeterminate mode shows a spinner with no progress value.
        dialog.setIndeterminate(true);
        // Only a non-null listener makes the dialog cancelable; with null, back and outside taps
        // cannot dismiss it.
        if (cancelListener != null) {
            dialog.setCancelable(true);
            dialog.setOnCancelListener(cancelListener);
        } else {
            dialog.setCancelable(false);
        }

        return dialog;
    }

    /**
     * 创建一个progress dialog.
     */
    @SuppressWarnings("deprecation")
    public static ProgressDialog createProgressDialogV40(
            final Context context, final String message,
            final DialogInterface.OnCancelListener cancelListener) {
        // Same behaviour as createProgressDialog.
        return createProgressDialog(context, message, cancelListener);
    }
}
