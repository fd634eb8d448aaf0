/*
 * Shows the tip list of one health plan below a header that holds the plan's image, title, author,
 * user message and a progress bar. The header is inflated and bound here, then handed to the list
 * fragment together with the plan id, while the plan intro is requested separately to fill the
 * header. The plan id, title and image URL come from the extras keyed z0, d5 and g8.
 */
package me.garsavio.Common.Modules.HealthPlan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.Common.Activities.Base.RefreshableListViewActivity;
import me.garsavio.Common.Modules.HealthPlan.model.PlanPreview;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.Utils.ViewBinder;

@PageId(idStr = "activity_healthplan_tips")
@Route(url = "garsavio://healthprogram/all/")
public class HealthPlanTipsActivity extends RefreshableListViewActivity {
    protected HealthPlanTipsFragment mFragment;
    protected View mHeaderView;
    /**
     * Filled from the intent extras before the fragment is built, which matters because
     * getFragment passes mPlanId on to the fragment.
     */
    @PrefKey(key = "g8")
    protected String mImageUrl;
    @ViewBinding(idStr = "proglist_textview_now")
    private TextView mCurrentView;
    @ViewBinding(idStr = "proglist_textview_total")
    private TextView mTotalView;
    @ViewBinding(idStr = "proglist_header_textview_hospital")
    private TextView mHospitalView;
    @ViewBinding(idStr = "proglist_header_textview_name")
    private TextView mNameView;
    @ViewBinding(idStr = "proglist_header_imageview_icon")
    private WebImageView mPortraitView;
    protected PlanPreview mPreview;
    @PrefKey(key = "z0")
    protected String mPlanId;
    @ViewBinding(idStr = "proglist_view_empty")
    private View mProgEmptyView;
    @PrefKey(key = "d5")
    protected String mTitle;
    @ViewBinding(idStr = "proglist_header_textview_title")
    private TextView mTitleView;
    @ViewBinding(idStr = "proglist_header_textview_users")
    private TextView mUsersView;

    private void loadPreview() {
        this.getScheduler().sendOperation(new ObjectRequest("/api/v4/health_program/" + this.mPlanId + "/intro", PlanPreview.class, new PreviewLoadCallback2(this)));
    }

    @Override
    protected Fragment getFragment() {
        // The header's views are bound into this activity's fields, so setupPreview writes
        // straight into the header the fragment shows above its list.
        this.mHeaderView = this.getLayoutInflater().inflate(LayoutRes.cell_program_list_header, null);
        ViewBinder.bindView(this.mHeaderView, this);
        this.mFragment = new HealthPlanTipsFragment();
        this.mFragment.setPlanId(this.mPlanId);
        this.mFragment.setHeaderView(this.mHeaderView);
        return this.mFragment;
    }

    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        this.loadPreview();
    }

    protected void setupPreview(PlanPreview preview) {
        this.setTitle(preview.getTitle());
        this.mPreview = preview;
        this.mPortraitView.setDefaultResourceId(DrawableRes.icon_default_tools);
        this.mPortraitView.setImageURL(preview.getImageUrl(), this.getApplicationContext());
        this.mHospitalView.setText(preview.getAuthor().getDescription());
        this.mTitleView.setText(preview.getTitle());
        this.mNameView.setText(preview.getAuthor().getName());
        // the empty view's weight draws the progress through the plan's tips
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mProgEmptyView.getLayoutParams();
        // When every tip has been reached, a very large weight lets the empty view take almost all
        // of the row.
        if(preview.getTotal() == preview.getTipIndex()) {
            layoutParams.weight = 100000.0f;
        }
        else {
            // Otherwise the weight grows with the ratio of reached tips to remaining tips and
            // starts at 0.05: for tip 3 of 7 it is 3/4 × 0.95 + 0.05 = 0.7625, and for tip 0 it is
            // 0.05.
            layoutParams.weight = ((float)preview.getTipIndex()) / ((float)(preview.getTotal() - preview.getTipIndex())) * 0.95f + 0.05f;
        }

        this.mProgEmptyView.setLayoutParams(layoutParams);
        this.mUsersView.setText(preview.getMessage());
        // Labels show the current tip index and the total number of tips.
        this.mCurrentView.setText("第" + preview.getTipIndex() + "期");
        this.mTotalView.setText("共" + preview.getTotal() + "期");
    }
}
