/*
 * Shows the questions for one clinic, with a horizontal row of keyword tabs above a
 * ClinicProblemsFragment list. onContinueCreate looks up the routed clinic id in
 * AppConfigManager's clinic list, fills in a missing clinic name and builds one tab per keyword
 * tag plus a leading newest tab. TagClickListener, ScrollToTagRunnable and getFragment share state
 * through mTagViews, mKeywords, mScrollView and the single cached mFragment. A tab click marks
 * that tab selected, stores its keyword and makes the fragment reload with it. The ask button
 * opens StartAskActivity for the same clinic.
 */
package me.garsavio.Common.Activities.Clinic;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.garsavio.Common.Activities.AskDoctor.StartAskActivity;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Fragment.Base.RemoteDataList2Fragment;
import me.garsavio.Common.Modules.Clinics.ClinicProblemsFragment;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.Common.model.KeywordTag;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_clinic_problems")
@Route(url = "garsavio://clinic/problems/")
public class ClinicProblemsActivity extends RefreshableListViewActivity {

    @ViewBinding(idStr = "clinic_problems_layout_tabs")
    protected LinearLayout mTabLayout;

    @PrefKey(key = "f2")
    protected int mClinicId;

    @PrefKey(key = "f3")
    protected String mClinicName;

    /**
     * Keyword preselected at launch; TagClickListener replaces it on each tab click.
     */
    @PrefKey(key = "z7")
    protected String mKeywords;

    @ViewBinding(idStr = "clinic_problem_scrollview_tabs")
    protected HorizontalScrollView mScrollView;

    protected ClinicProblemsFragment mFragment = null;

    /**
     * Tab views in display order, with index 0 the newest tab; stays null when no clinic matched,
     * and TagClickListener checks for that.
     */
    TextView[] mTagViews = null;

    /**
     * One listener is shared by every tab and tells them apart by the view's tag.
     */
    private View.OnClickListener onTagClickListener = new TagClickListener(this);

    @MethodId(idStr = "clinic_problems_button_ask")
    public void gotoAskProblems(View caller) {
        // Passes the clinic id and name under the same f2 and f3 keys this activity reads them
        // from.
        ActivityNavigator.open(this, StartAskActivity.class, "f2", Integer.valueOf(mClinicId), "f3", mClinicName);
    }

    private void gotoCinicDoctors(){
        ActivityNavigator.open(this, ClinicDoctorsListActivity.class, "f2", Integer.valueOf(mClinicId), "f3", mClinicName);
    }


    private void createTabLayout(List<KeywordTag> keywordTags) {
        // Density turns the dp sizes below into pixels; at density 2.0 the 10 dp side margin
        // becomes 20 px and the 8 dp divider inset becomes 16 px.
        float scale = DeviceInfo.getInstance(getApplicationContext()).getScreenDensity();

        // build tabLayout
        TextView nestedPressedView = null;
        boolean itemPressed = false;
        // One slot per keyword tag plus the leading newest tab, so three tags give four tab views.
        mTagViews = new TextView[keywordTags.size() + 1];
        for (int i = 0; i <= keywordTags.size(); i++) {
            TextView textView = (TextView) getLayoutInflater().inflate(me.garsavio.GarsavioDoctor.AppResources.LayoutRes.view_clinic_problems_tab_head, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins((int) (10 * scale), 0, (int) (10 * scale), 0);
            textView.setLayoutParams(lp);
            if (i == 0) {
                textView.setText(me.garsavio.GarsavioDoctor.AppResources.StringRes.newest);
                // This tag is the keyword TagClickListener sends to the fragment when this tab is
                // clicked.
                textView.setTag("");
                nestedPressedView = textView;
            } else {
                textView.setText(keywordTags.get(i - 1).getTag());
                textView.setTag(keywordTags.get(i - 1).getTag());
                // Only the first tag equal to the launch keyword is preselected; a disabled tab
                // marks the selected one.
                if (!itemPressed && keywordTags.get(i - 1).getTag().equals(mKeywords)) {
                    textView.setEnabled(false);
                    itemPressed = true;
                    // The scroll is deferred by 200 ms on the main looper instead of running while
                    // the row is still being built.
                    new Handler().postDelayed(new ScrollToTagRunnable(this, textView), 200);
                }
            }
            mTabLayout.addView(textView);
            mTagViews[i] = textView;
            textView.setOnClickListener(onTagClickListener);

            // divider
            if (i < keywordTags.size()) {
                View divide = new View(this);
                LinearLayout.LayoutParams divideLP = new LinearLayout.LayoutParams(1,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                divideLP.setMargins(0, (int) (8 * scale), 0, (int) (8 * scale));
                divide.setLayoutParams(divideLP);
                divide.setBackgroundColor(getResources().getColor(me.garsavio.GarsavioDoctor.AppResources.ColorRes.grouped_list_border));
                mTabLayout.addView(divide);
            }
        }

        // When no tag matched the launch keyword, the newest tab is shown as selected instead.
        if (!itemPressed)
            nestedPressedView.setEnabled(false);

    }

    @Override
    protected RemoteDataList2Fragment getFragment() {
        // Created once and cached, so TagClickListener and the base class work on the same
        // fragment; its arguments hold the field values from the first call.
        if (mFragment == null) {
            mFragment = new ClinicProblemsFragment();

            Bundle param = new Bundle();
            param.putInt("f2", mClinicId);
            param.putString("f3", mClinicName);
            param.putString("z7", mKeywords);
            mFragment.setArguments(param);
        }
        return mFragment;
    }

    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // If no clinic in the config list has this id, no tabs are built and the title keeps the
        // routed name.
        List<ClinicInfo> fullClinic = AppConfigManager.getInstance().getClinicList();
        for (ClinicInfo info : fullClinic) {
            if (info.getClinicId() == mClinicId) {
                if (TextUtils.isEmpty(mClinicName))
                    mClinicName = info.getClinicName();
                createTabLayout(info.getTagKeywordsList());
                break;
            }
        }

        setTitle(mClinicName);

        // The ask button's label names the clinic when a name is known, and falls back to a
        // generic label otherwise.
        if (!TextUtils.isEmpty(mClinicName)) {
            TextView textView = (TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.clinic_problems_textview_ask);
            textView.setText(String.format("咨询%s专家", mClinicName));
        } else {
            TextView textView = (TextView) findViewById(me.garsavio.GarsavioDoctor.AppResources.IdRes.clinic_problems_textview_ask);
            textView.setText("咨询专家");
        }
    }
}
