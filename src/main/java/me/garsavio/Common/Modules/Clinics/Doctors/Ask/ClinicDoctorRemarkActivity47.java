/*
 * Shows a doctor's recommendation page: a review list requested with star 0, under a header built
 * from a DoctorDetail received with the launch. onCreate places the review fragment and passes it
 * the intent extras as arguments. Each onResume sets the title and rebuilds the header from the
 * detail. Nothing is fetched here, so without a detail the page shows only the list under its
 * default title.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://clinic/doctor/assessment/")
@PageId(idStr = "activity_clinic_doctor_remarks_470")
public class ClinicDoctorRemarkActivity47 extends CYSupportActivity {

    /**
     * Set in onCreate and used in onResume to receive the header.
     */
    protected ClinicDoctorAskProblemListFragment mFragment;

    @PrefKey(key = "f4")
    protected String mDoctorId;
    
	/**
	 * The only source of the header and title. It is never loaded here, so a null value leaves
	 * both unset.
	 */
	@PrefKey(key = "z13")
	protected DoctorDetail mDoctorDetail;

    /**
     * Same empty-state setup as the ask page, but with star 0. The RelativeLayout params satisfy
     * the cast in the fragment's refreshListView.
     */
    public ClinicDoctorAskProblemListFragment getProblemFragment() {
    	ClinicDoctorAskProblemListFragment fragment = new ClinicDoctorAskProblemListFragment();
    	fragment.setStar(0);
        int margin = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // Full-size empty view with a 20dp bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, margin);
        View emptyView = getLayoutInflater().inflate(R.layout.view_doctor_content_empty, null);
        TextView hint = (TextView) emptyView.findViewById(R.id.doctor_content_empty_textview_hint);
        hint.setText(R.string.doctorremarks_empty_hint);
        emptyView.setLayoutParams(params);
        emptyView.setBackgroundColor(Color.WHITE);
        fragment.setEmptyView(emptyView);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // Runtime class name as tag, so a subclass registers under its own tag.
        String tag = ClinicDoctorRemarkActivity47.this.getClass().getName();
        mFragment = getProblemFragment();
        mFragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.refreshablelist_layout_fragment_container, mFragment, tag);
        ft.commit();
    }
    
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Rebuilt on every resume. addHeader clears the previous header first, so headers do not
    	// pile up.
    	if (mDoctorDetail != null) {
    		setTitle(mDoctorDetail.mDoctorName + "医生推荐指数");
    	
	        View detailView = getLayoutInflater().inflate(R.layout.view_doctor_remarks_doc_detail, null);
	        TextView textView = (TextView) detailView.findViewById(R.id.doctor_remark_textview_name);
	        textView.setText(mDoctorDetail.mDoctorName);
	        textView = (TextView) detailView.findViewById(R.id.doctor_remark_textview_title);
	        textView.setText(mDoctorDetail.mTitle);
	        textView = (TextView) detailView.findViewById(R.id.doctor_remark_textview_recommend_rate);
	        textView.setText(mDoctorDetail.mRecommendRate);
	        WebImageView avatarView = (WebImageView) detailView.findViewById(R.id.doctor_remark_webimageview_avatar);
	        avatarView.setImageURL(mDoctorDetail.mAvatar, this);
	        mFragment.addHeader(detailView);
    	}
    }
    
}
