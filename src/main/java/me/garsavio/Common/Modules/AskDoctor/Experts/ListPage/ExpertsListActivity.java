/*
 * Lists expert doctors for one consultation type, with a clinic filter, a sort filter and an
 * action bar search button. On creation it loads the clinic list with an all-clinics entry at
 * index 0, and getFragment builds an ExpertsListFragment seeded with type, clinic id and sort.
 * Tapping a filter bar builds a new PopupWindow, shows it under the bar over a fading shadow and
 * flips the bar's arrow up. ClinicSortItemClickListener then writes the choice into mClinicId or
 * mSortType and calls reloadFragment, and PopupDismissListener restores the arrow and hides the
 * shadow. A submitted search query is routed to a separate search page.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.ListPage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Modules.AskDoctor.Experts.ExpertsListFragment;
import me.garsavio.Common.Modules.AskDoctor.Experts.SearchPage.SearchDialogFragment;
import me.garsavio.Common.View.ActionBarHelper;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.model.ClinicDefaults;
import me.garsavio.Common.model.ClinicInfo;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr="activity_experts_list")
@Route(url="garsavio://clinic/experts/list/")
public class ExpertsListActivity extends RefreshableListViewActivity {
    /**
     * Indexed by consultation type (0 to 2) when the window title is built.
     */
    private static final String[] mTitleSuffix = new String[] { "安和专家", "专家图文咨询", "专家电话咨询" };
    /**
     * Sort labels used when the consultation type is not 0; each index equals the sort code sent
     * to the server.
     */
    static final String[] sSortString = new String[] { "默认排序", "用户评价最高", "购买次数最多" };
    /**
     * Shorter list used for consultation type 0, so the third sort code cannot be chosen there.
     */
    private static final String[] sClinicSortString = new String[] { "默认排序", "用户评价最高" };
    ArrayList<ClinicInfo> mClinicInfoArrayList;
    @ViewBinding(idStr="expert_consultation_image_clinics")
    private ImageView mClinicsImage;
    @ViewBinding(idStr="expert_consultation_select_clinics")
    private View mClinicsLayout;
    @ViewBinding(idStr="expert_consultation_text_clinics")
    TextView mClinicsTextView;
    private ExpertsListFragment mExpertsListFragment;
    private float alpha = 0.9f;
    /**
     * Holds 0 while the clinic popup is the latest one built and 1 for the sort popup; the click
     * and dismiss listeners read it to know which filter they serve.
     */
    int mPopupWindowId;
    PopupWindow mPopupWindow;
    @ViewBinding(idStr="expert_consultation_select_sort")
    private View mSortLayout;
    @ViewBinding(idStr="expert_consultation_text_sort")
    TextView mSortTextView;
    @PrefKey(key="z4")
    int mConsultationType = 0;
    @PrefKey(key="f2")
    int mClinicId = 0;
    /**
     * Not filled from a binding key, so the screen starts with sort 0.
     */
    int mSortType = 0;

    public ExpertsListActivity() {
        this.mPopupWindowId = 0;
    }

    private void initActionBar() {
        ActionBarHelper helper = this.getCYSupportActionBar();
        helper.setImageNaviBtn(AppResources.IdRes.action_bar_button_img_navi, AppResources.DrawableRes.problemhistory_icon_search, new SearchClickListener(this));
        helper.showBackBtn(true);
    }

    private void initClinicViews() {
        Iterator<ClinicInfo> iterator = this.mClinicInfoArrayList.iterator();
        while (iterator.hasNext()) {
            ClinicInfo clinicInfo = iterator.next();
            // Only the entry whose id matches the incoming clinic id updates the label and title.
            // If no entry matches, the views keep their layout defaults.
            if (this.mClinicId != clinicInfo.getClinicId()) continue;
            this.setClinicsTextView(clinicInfo);
            break;
        }
    }

    private void initPopupWindow(View view) {
        View popupView;
        ConsultationSpinnerAdapter consultationSpinnerAdapter;
        // A new adapter and popup are built on every open, so the sort list always matches the
        // current consultation type.
        if (view == this.mClinicsLayout) {
            this.mPopupWindowId = 0;
            consultationSpinnerAdapter = new ConsultationSpinnerAdapter(this, this.mClinicInfoArrayList);
        } else {
            this.mPopupWindowId = 1;
            if (this.mConsultationType == 0) {
                consultationSpinnerAdapter = new ConsultationSpinnerAdapter(this, sClinicSortString);
            } else {
                consultationSpinnerAdapter = new ConsultationSpinnerAdapter(this, sSortString);
            }
        }
        popupView = this.getLayoutInflater().inflate(AppResources.LayoutRes.cell_consultation_spinner, null);
        ListView listView = (ListView)popupView.findViewById(AppResources.IdRes.cell_consultation_spinner_list);
        listView.setAdapter(consultationSpinnerAdapter);
        listView.setOnItemClickListener(new ClinicSortItemClickListener(this));
        // The popup is made as wide as the tapped bar.
        int width = view.getWidth();
        // Focusable so it takes touches and can be dismissed.
        this.mPopupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mPopupWindow.setOutsideTouchable(true);
        // On older Android versions a non-null background is needed for outside touches to dismiss
        // the popup; the null bitmap keeps that background invisible.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), (Bitmap)null);
        this.mPopupWindow.setBackgroundDrawable(bitmapDrawable);
        this.mPopupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    private void loadData() {
        this.mClinicInfoArrayList = AppConfigManager.getInstance().getClinicList();
        // The entry has id 0, which matches the default mClinicId and the adapter's fixed icon for
        // position 0.
        ClinicInfo clinicInfo = new ClinicInfo(0, this.getString(AppResources.StringRes.consultation_all_clinics), null, null, null, null, null);
        this.mClinicInfoArrayList.add(0, clinicInfo);
    }

    final void closeShadow() {
        View view;
        // Fades from the shadow's alpha down to 0 over 100 ms, and fill-after holds the end state
        // while the view is set to GONE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(this.alpha, 0.0f);
        alphaAnimation.setDuration(100L);
        alphaAnimation.setFillAfter(true);
        (view = this.findViewById(AppResources.IdRes.expert_consultation_view_shadow)).startAnimation(alphaAnimation);
        view.setVisibility(View.GONE);
    }

    @Override
    protected Fragment getFragment() {
        // Clinic id and sort go in through the setters, while the type goes in as an argument
        // under "z4", the fragment's binding key.
        this.mExpertsListFragment = new ExpertsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("z4", this.mConsultationType);
        this.mExpertsListFragment.setArguments(bundle);
        this.mExpertsListFragment.setClinicId(this.mClinicId);
        this.mExpertsListFragment.setSortType(this.mSortType);
        return this.mExpertsListFragment;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.loadData();
        this.initActionBar();
        this.initClinicViews();
    }

    /**
     * Pushes the current filter choices into the fragment before forcing a reload, so the next
     * request uses them.
     */
    final void reloadFragment() {
        this.mExpertsListFragment.setClinicId(this.mClinicId);
        this.mExpertsListFragment.setSortType(this.mSortType);
        this.mExpertsListFragment.forceReload();
    }

    final void setClinicsTextView(ClinicInfo clinicInfo) {
        this.mClinicsTextView.setText(clinicInfo.getClinicName());
        // Id 0 shows the fixed icon and uses the bare suffix as the title. Any other clinic shows
        // the icon at clinicIcons[id-1] and puts the clinic name before
        // mTitleSuffix[mConsultationType].
        if (this.mClinicId == 0) {
            this.mClinicsImage.setImageResource(AppResources.DrawableRes.clinic_00_icon);
            this.setTitle(mTitleSuffix[this.mConsultationType]);
        } else {
            this.mClinicsImage.setImageResource(ClinicDefaults.clinicIcons[clinicInfo.getClinicId()-1]);
            this.setTitle(clinicInfo.getClinicName() + mTitleSuffix[this.mConsultationType]);
        }
    }

    final void setRightIcon(TextView textView, int drawableId) {
        // setCompoundDrawables draws nothing useful without bounds, so the bounds are set to the
        // drawable's intrinsic size.
        Drawable drawable = this.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void showPopupWindow(View view) {
        // Places the popup one pixel below the tapped bar before the shadow fades in.
        this.mPopupWindow.showAsDropDown(view, 0, 1);
        this.showShadow();
    }

    final void showSearchDialog() {
        SearchDialogFragment dialog = new SearchDialogFragment(this.getString(AppResources.StringRes.consultation_search_hint));
        dialog.setSearchDialogListener(new SearchDialogListener(this));
        this.showDialog(dialog, "");
    }

    private void showShadow() {
        View view;
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, this.alpha);
        alphaAnimation.setDuration(100L);
        alphaAnimation.setFillAfter(true);
        (view = this.findViewById(AppResources.IdRes.expert_consultation_view_shadow)).setVisibility(View.VISIBLE);
        view.startAnimation(alphaAnimation);
    }

    @MethodId(idStr={"expert_consultation_select_clinics", "expert_consultation_select_sort"})
    private void spinnerClicked(View view) {

        // The arrow points up while the popup is open, and PopupDismissListener turns it back
        // down.
        if (view == this.mClinicsLayout) {
            this.setRightIcon(this.mClinicsTextView, AppResources.DrawableRes.black_arrow_up);
        } else {
            this.setRightIcon(this.mSortTextView, AppResources.DrawableRes.black_arrow_up);
        }
        // initPopupWindow must run before showPopupWindow, because showing uses the mPopupWindow
        // it assigns.
        this.initPopupWindow(view);
        this.showPopupWindow(view);
    }
}
