/*
 * Full-height dialog announcing a new daily step record. It shows today's steps and, only when
 * body data is set, the calories burned, and lets the user share a screenshot of the content area.
 * onCreateView binds the annotated views and click methods before initViews fills them. Both share
 * handlers capture the same content layout. Weibo results come back through the callback methods
 * and become toasts posted to the UI thread, but only while the fragment still has an activity.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Utility.SNSUtils.SinaWeiboSharePlatform;
import me.garsavio.Common.Utility.UiUtils;

public class StepCounterRecordBreakingDialog extends DialogFragment implements SinaWeiboSharePlatform.WeiboShareCallback {
    /**
     * Region captured as the bitmap for every share action.
     */
    @ViewBinding(idStr = "step_counter_record_linear_layout_content")
    protected View mContentLayout;

    @ViewBinding(idStr = "step_counter_record_text_view_steps")
    protected TextView mStepText;

    @ViewBinding(idStr = "step_counter_record_text_view_calories")
    protected TextView mCalorieText;

    protected String mPreviousRecordDate = "";

    private FragmentActivity mFragmentActivity;

    /**
     * Empty constructor used by the system when it re-creates the fragment.
     */
    public StepCounterRecordBreakingDialog() {
    }

    /**
     * The activity is kept here, but wxShare reads the current host through getActivity.
     */
    public StepCounterRecordBreakingDialog(FragmentActivity activity, String date) {
        mFragmentActivity = activity;
        mPreviousRecordDate = date;
    }

    @MethodId(idStr = "step_counter_record_image_view_close")
    public void close(View view) {
        dismiss();
    }

    /**
     * Reads the bound text views, so it must run after ViewBinder.bindView. Steps and calories are
     * looked up under today's year-month-day key in the shared manager.
     */
    protected void initViews() {
        // today's steps and calories.
        StepCounterManager manager = StepCounterManager.sharedInstance();
        String today = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());
        int steps = manager.getStep(today);
        int calories = manager.getCalories(today, getActivity());

        // The step count fills the format argument of the new-record string resource.
        String stepsText = getString(AppResources.StringRes.stepcounter_new_record, steps);
        mStepText.setText(stepsText);

        // calories are shown only when the user's body data is set.
        if (StepCounterManager.sharedInstance().isDataSet(getActivity())) {
            String caloriesText = getString(AppResources.StringRes.stepcounter_consume_calories, calories);
            mCalorieText.setText(caloriesText);
            mCalorieText.setVisibility(View.VISIBLE);
        } else {
            mCalorieText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle is called in onCreate so the no-title style and app theme apply before the
        // dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme_Fix);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // stretch the dialog to the full height.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the height is forced to match the parent; the width stays as the theme sets it.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        View v = inflater.inflate(AppResources.LayoutRes.dialog_step_counter_record_breaking, container);

        // Views are bound before events, and both happen before initViews, which dereferences the
        // bound fields.
        ViewBinder.bindView(v, this);
        EventBinder.bindEvents(v, this);

        initViews();

        return v;
    }

    @Override
    public void onWeiboShareFailed(String message) {
        // runOnUiThread puts the toast on the UI thread whichever thread the callback comes from.
        // A detached fragment has a null activity, so nothing is shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ShareResultToastTask(this, message));
        }
    }

    @Override
    public void onWeiboShareOK() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ShareSuccessToastTask(this));
        }
    }

    @MethodId(idStr = "step_counter_record_text_view_share")
    public void share(View view) {
        // The screenshot is also saved to storage because the QZone entry takes a file path, while
        // the Weibo and WeChat entries take the bitmap itself.
        Bitmap bitmap = UiUtils.takeScreenShot(this.getActivity(), mContentLayout);
        String path = AppStorage.savePic(bitmap);

        // Platforms are added in the order Weibo, QZone, WeChat. Weibo and QZone get the same
        // caption, and this object receives the Weibo callbacks.
        SNSDialogFragment dialog = new SNSDialogFragment(getActivity())
                .addSinaWeiboPlatformWithBitmap("今天步行数创新高了 #健康小助手# ", bitmap, this)
                .addQZoneSharePlatform("今天步行数创新高了 #健康小助手# ", "", null, null, path)
                .addWXSharePlatformWithBitmap("", "", bitmap, "");
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Each id's position in this array is the index wxShare passes to dialog.share, so reordering
     * the array changes which index each button sends.
     */
    private static final int[] SHARE_IDS = new int[]{
            AppResources.IdRes.stepcounter_iv_share_wx,
            AppResources.IdRes.stepcounter_iv_share_wx_timeline,
            AppResources.IdRes.stepcounter_iv_share_weibo,
            AppResources.IdRes.stepcounter_iv_share_qq,
    };

    /**
     * One handler serves all four share buttons. The platform dialog is built but never shown;
     * instead share is called directly with the index of the clicked button.
     */
    @MethodId(idStr = {
            "stepcounter_iv_share_wx",
            "stepcounter_iv_share_wx_timeline",
            "stepcounter_iv_share_weibo",
            "stepcounter_iv_share_qq"
    })
    public void wxShare(View view) {
        // This uses the current host activity from getActivity.
        Bitmap bitmap = UiUtils.takeScreenShot(getActivity(), mContentLayout);
        String path = AppStorage.savePic(bitmap);

        // Platforms here are added WeChat first, then Weibo, then QZone (a different order from
        // share), and the QZone entry has no caption.
        SNSDialogFragment dialog = new SNSDialogFragment(getActivity()).addWXSharePlatformWithBitmap("", "", bitmap, "")
                .addSinaWeiboPlatformWithBitmap("今天步行数创新高了 #健康小助手# ", bitmap, this)
                .addQZoneSharePlatform("", "", null, null, path);
        // Linear search over SHARE_IDS. For example, a click on stepcounter_iv_share_weibo matches
        // at i = 2 and calls share(2). A view whose id is not listed matches nothing, and nothing
        // is shared.
        for (int i = 0; i < SHARE_IDS.length; i ++) {
            if (view.getId() == SHARE_IDS[i]) {
                dialog.share(i);
                return;
            }
        }
    }
}
