/*
 * Fragment showing step statistics for one date: an arc filled toward a 5000-step goal, the step
 * count, the best day, a defeat percentage, and calories with a rice equivalent. Every value comes
 * from the shared StepCounterManager. updateViews chooses between the running and paused layouts
 * and between the data-set and data-unset calorie texts. It refreshes on resume and on two
 * broadcast actions. The arc animates on resume and on a running-state change, but only redraws
 * when steps change. The date given to setDate is the key for every per-day lookup.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.Utility.SpannableUtils;
import me.garsavio.Common.Widget.ArcViewNew;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr = "fragment_step_counter_statistic")
public class StepCounterStaticFragment extends CYDoctorNetworkFragment {

    @ViewBinding(idStr = "step_counter_arcview_step")
    protected ArcViewNew mStepArcView;

    @ViewBinding(idStr = "step_counter_relative_layout_steps")
    protected View mStepsOutterLayout;

    @ViewBinding(idStr = "stepcounter_linear_layout_steps")
    protected View mStepsLayout;

    @ViewBinding(idStr = "stepcounter_image_view_triangle")
    protected View mTriangleView;

    @ViewBinding(idStr = "stepcounter_text_view_defeat")
    protected TextView mDefeatText;

    @ViewBinding(idStr = "step_counter_text_view_steps")
    protected TextView mStepsText;

    @ViewBinding(idStr = "step_counter_text_view_max")
    protected TextView mMaxStepsText;

    @ViewBinding(idStr = "step_counter_text_view_calories")
    protected TextView mCaloriesText;

    @ViewBinding(idStr = "stepcounter_tv_rice")
    private TextView mRiceView;

    @ViewBinding(idStr = "step_counter_text_view_calories_hint")
    protected TextView mCaloriesHintText;

    /**
     * Date key for the manager's per-day lookups; it stays null until setDate is called.
     */
    protected String mDate;

    @Override
    public void onResume() {
        super.onResume();
        // Animation is on here, so the arc replays every time the fragment resumes.
        updateViews(true, this.getActivity());
    }

    public void setDate(String date) {
        mDate = date;
    }

    /**
     * Overridable hook that starts the arc view's animation between the degrees already set on it
     * by showRunningViews.
     */
    protected void showArcAnimation(int degree) {
        mStepArcView.startAnim();
    }

    protected void showRunningViews(boolean animation) {
        // show the arc and the steps
        mStepsLayout.setVisibility(View.VISIBLE);
        mStepArcView.setVisibility(View.VISIBLE);
        // The triangle icon is hidden while running and is shown only by showPausedViews.
        mTriangleView.setVisibility(View.INVISIBLE);

        // steps
        StepCounterManager manager = StepCounterManager.sharedInstance();

        int steps = manager.getStep(mDate);
        String stepsText = String.format(Locale.getDefault(), getString(AppResources.StringRes.stepcounter_steps), steps);
        Spannable spannable = SpannableUtils.getFontSizeSpannable(stepsText, getActivity());
        mStepsText.setText(spannable);

        // arc
        int degree = steps > 5000 ? 269 : steps * 360 / 5000 - 90;
        // The end angle rises from -90 by 360 degrees per 5000 steps in integer math and is capped
        // at 269 above 5000. For example, 2500 steps gives 2500*360/5000 - 90 = 90. Fewer than 14
        // steps gives -90 (13*360/5000 = 0), which equals the start angle, so it is nudged to -89.
        if(degree == -90) {
            degree = -89;
        }
        mStepArcView.setDegreeFrom(-90.0f);
        mStepArcView.setDegreeTo(degree);

        // Without animation the view is only invalidated, so it redraws at the new end angle
        // straight away.
        if (animation) {
            this.showArcAnimation(degree);
        } else {
            mStepArcView.invalidate();
        }

        // top step
        String maxStepText = "目标5000步";
        int maxSteps = manager.getMaxStep();
        // Below 5000 the fixed goal text stays. At 5000 or more, the best step count fills the
        // max-steps format instead.
        if (maxSteps >= 5000) {
            maxStepText = String.format(Locale.getDefault(), getString(AppResources.StringRes.stepcounter_max_steps), manager.getMaxStep());
        }
        mMaxStepsText.setText(maxStepText);


        // defeat
        float defeatPercent = manager.getDefeat(mDate);
        // The float percentage is formatted with the default locale into the defeat string
        // resource.
        String defeatText = String.format(Locale.getDefault(), getString(AppResources.StringRes.stepcounter_defeat), defeatPercent);
        spannable = SpannableUtils.getFontSizeSpannable(defeatText, getActivity());
        mDefeatText.setText(spannable);
    }

    /**
     * Used only when body data is set; calories and the rice equivalent are computed by the
     * manager for mDate.
     */
    protected void showDataSetView() {
        StepCounterManager manager = StepCounterManager.sharedInstance();

        int calories = manager.getCalories(mDate, this.getActivity());
        String caloriesText = getString(AppResources.StringRes.stepcounter_calories, String.valueOf(calories));
        Spannable spannable2 = SpannableUtils.getFontSizeSpannable(caloriesText, getActivity());
        mCaloriesText.setText(spannable2);

        float riceAmount = manager.getCalorieRiceAmount(mDate, this.getActivity());
        String riceText = getString(AppResources.StringRes.stepcounter_hint_calories, riceAmount);
        mRiceView.setText(riceText);
        // Amounts under 0.1 hide the rice hint: 0.05 hides it, while 0.1 shows it.
        mRiceView.setVisibility(riceAmount < 0.1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Used when body data is missing. Unlike showDataSetView, the rice hint is always made visible
     * here.
     */
    private void showDataUnsetView() {
        // show "?" for calories and zero for rice.
        String cal = getString(AppResources.StringRes.stepcounter_calories, "?");
        Spannable weight = SpannableUtils.getFontSizeSpannable(cal, getActivity());
        mCaloriesText.setText(weight);

        String riceText = getString(AppResources.StringRes.stepcounter_hint_calories, 0.0f);
        mRiceView.setText(riceText);
        mRiceView.setVisibility(View.VISIBLE);
    }

    /**
     * Paused state: the arc and steps layout are hidden and only the triangle icon remains
     * visible.
     */
    protected void showPausedViews() {
        // show the play icon
        mStepArcView.setVisibility(View.INVISIBLE);
        mStepsLayout.setVisibility(View.INVISIBLE);
        mTriangleView.setVisibility(View.VISIBLE);
    }

    /**
     * A running-state change redraws with animation, so the arc replays whenever counting starts
     * or stops.
     */
    @Action(action = "STEP_COUNTER_RUNNING_STATE_CHANGED")
    public void runningStateChanged(Context context, Intent intent) {
        updateViews(true, context);
    }

    /**
     * Step changes redraw without animation. StepCounterUserInfoDialog also sends this action
     * after saving body data, which refreshes the calorie texts.
     */
    @Action(action = "STEP_COUNTER_STEPS_CHANGED")
    public void stepCounterChanged(Context context, Intent intent) {
        updateViews(false, context);
    }

    /**
     * Bound to the outer steps layout, which updateViews makes clickable only while paused.
     */
    @MethodId(idStr = "step_counter_relative_layout_steps")
    public void toggleDetection(View view) {
        StepCounterManager.sharedInstance().toggleRunning(this.getActivity());
    }

    /**
     * The running check uses the given context, while the data-set check and the show methods use
     * getActivity.
     */
    protected void updateViews(boolean animation, Context context) {
        StepCounterManager manager = StepCounterManager.sharedInstance();

        // running or paused.
        if (manager.isRunning(context)) {
            this.showRunningViews(animation);
            // While running the outer layout ignores taps; in the paused branch it becomes
            // clickable so toggleDetection can be reached.
            mStepsOutterLayout.setClickable(false);

        } else {
            this.showPausedViews();
            mStepsOutterLayout.setClickable(true);
        }

        if (manager.isDataSet(getActivity())) {
            showDataSetView();
        } else {
            showDataUnsetView();
        }
    }
}
