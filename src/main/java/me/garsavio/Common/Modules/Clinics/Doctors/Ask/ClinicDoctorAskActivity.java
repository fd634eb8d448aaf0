/*
 * Shows the page for asking a doctor a question, either by text or by phone depending on
 * mIsTextAsk: a doctor header with the matching service's price, and below it the doctor's reviews
 * requested with star 4. onContinueCreate sets the title, registers this activity as the loading
 * view's retry callback and places the review fragment. onResume and retry both call
 * loadDoctorDetail, which either reuses a detail already held or requests one.
 * loadDoctorDetailView fills the header and hands it to the fragment. The pay button then opens
 * the text payment page, shows a toast, or opens the phone payment page.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Activities.Payment.DoctorTextAskPayActivity;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Modules.Clinics.Doctors.DoctorDetail;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_clinic_doctor_ask_470")
@Route(url = "garsavio://clinic/doctor/ask")
public class ClinicDoctorAskActivity extends CYSupportNetworkActivity implements GarsavioLoadingFragment.RetryCallback
{
    /**
     * Set in onContinueCreate. loadDoctorDetailView adds its header to it, so it must exist before
     * the detail is shown.
     */
    protected ClinicDoctorAskProblemListFragment mFragment;

    @PrefKey(key = "f4")
    protected String mDoctorId;
    
	@PrefKey(key = "z13")
	protected DoctorDetail mDoctorDetail;

	/**
	 * Defaults to text consultation. When false, the page shows the telephone service, phone icons
	 * and the phone payment route.
	 */
	@PrefKey(key = "z4")
	protected boolean mIsTextAsk = true;

	// bundle
	@PrefKey(key = "f5")
	protected String mDoctorName;

    /**
     * Builds the review list fixed to star 4, with an empty-state view. The empty view gets
     * RelativeLayout params because the fragment's refreshListView casts them and adds a BELOW
     * rule. The 20dp bottom margin is converted to pixels and truncated, e.g. 40 px at density
     * 2.0.
     */
    public ClinicDoctorAskProblemListFragment getProblemFragment() {
    	ClinicDoctorAskProblemListFragment fragment = new ClinicDoctorAskProblemListFragment();
    	fragment.setStar(4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = (int) TypedValue.applyDimension(
        		TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        params.setMargins(0, 0, 0, margin);
        View emptyView = getLayoutInflater().inflate(R.layout.view_doctor_content_empty, null);
        TextView hint = (TextView) emptyView.findViewById(R.id.doctor_content_empty_textview_hint);
        hint.setText(R.string.doctorremarks_empty_hint);
        emptyView.setLayoutParams(params);
        emptyView.setBackgroundColor(Color.WHITE);
        fragment.setEmptyView(emptyView);
        return fragment;
    }
    
    /**
     * Handles the pay button according to the consultation type. Text asks open the text payment
     * page with id, name, avatar and graphic-service price. Phone asks show a toast when no
     * payment channel is enabled. Otherwise they open the phone payment page, passing the whole
     * detail under the same key this class binds it from.
     */
    @MethodId(idStr = "doctor_ask_textview_pay")
    protected void gotoPayment(View view) {
    	if (isTextAsk()) {
			// Needs mDoctorDetail loaded; taps before the detail arrives are ignored.
			if (mDoctorDetail == null) {
				return;
			}
			ActivityNavigator.open(this, DoctorTextAskPayActivity.class, "f4", mDoctorId,
					"f5", mDoctorName, "g8", mDoctorDetail.mAvatar, "g9", mDoctorDetail.mGraphService.mPrice);
		} else if (isTelAskDisabled()) {
			showToast("该版本目前不支持电话咨询");
		} else {
			ActivityNavigator.open(this, DoctorPhoneAskPayActivity.class,
							"f4", mDoctorId, "z13", mDoctorDetail, "f5", mDoctorName);
		}
    }
    
    /**
     * True only when both the Alipay and UnionPay flags are false; with either one enabled, phone
     * asking goes ahead.
     */
    protected boolean isTelAskDisabled() {
    	return !getResources().getBoolean(R.bool.show_alipay)
    			&& !getResources().getBoolean(R.bool.show_unionpay);
    }
    
    protected boolean isTextAsk() {
    	return this.mIsTextAsk;
    }
    
    /**
     * A detail already held, for example one passed in the extras, is reused without a request.
     * Otherwise this shows the loading state and fetches the doctor's detail, handing this
     * activity to the listener. It runs on every resume and on retry.
     */
    protected void loadDoctorDetail() {
    	if (mDoctorDetail != null) {
    		getLoadingFragment().hide();
    		loadDoctorDetailView();
    	} else {
    		getLoadingFragment().showLoading();
    		String url = String.format(Locale.getDefault(), "/api/v4/doctor/%s/detail", mDoctorId);
	        new ObjectRequest(url, DoctorDetail.class, new DoctorDetailLoadListener(this)).sendOperation(getScheduler());
    	}
	}

	/**
	 * Requires mDoctorDetail to be non-null and mFragment to be set. Fills the header from the
	 * detail and from the service that matches the consultation type. The fragment's addHeader
	 * clears earlier headers, so repeated calls replace the header rather than stack it.
	 */
	protected void loadDoctorDetailView() {
        View detailView = getLayoutInflater().inflate(R.layout.view_clinic_doctor_ask_detail, null);
        WebImageView avatarView = (WebImageView) detailView.findViewById(R.id.doctor_ask_webimageview_avatar);
        avatarView.setImageURL(mDoctorDetail.mAvatar, this);
        TextView name = (TextView) detailView.findViewById(R.id.doctor_ask_textview_name);
        name.setText(mDoctorDetail.mDoctorName);
        TextView goodAt = (TextView) detailView.findViewById(R.id.doctor_ask_textview_good_at);
        goodAt.setText(mDoctorDetail.mGoodAt);
        TextView recommendRate = (TextView) detailView.findViewById(R.id.doctor_ask_textview_recommend_rate);
        recommendRate.setText(mDoctorDetail.mRecommendRate);
        TextView recommendTrend = (TextView) detailView.findViewById(R.id.doctor_ask_textview_recommend_trend);
        recommendTrend.setText(mDoctorDetail.mRecommendHint);
        // Up arrow for a true trend, down arrow otherwise.
        int resId = mDoctorDetail.mRecommendTrend == true
                    ? R.drawable.arrow_up : R.drawable.arrow_down;
        recommendTrend.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        DoctorDetail.DoctorService service = isTextAsk() ? mDoctorDetail.mGraphService : mDoctorDetail.mTelephoneService;
        TextView textPrice = (TextView) detailView.findViewById(R.id.doctor_ask_textview_text_price);
        textPrice.setText("￥" + service.mPrice);
        TextView purchaseNum = (TextView) detailView.findViewById(R.id.doctor_ask_textview_purchase_num);
        purchaseNum.setText(service.mPurchaseNum + "人购买");
        TextView rate = (TextView) detailView.findViewById(R.id.doctor_ask_textview_rate);
        rate.setText(String.format(Locale.getDefault(), "服务评价: %s", service.mRate));
        ImageView icon = (ImageView) detailView.findViewById(R.id.doctor_ask_imageview_icon);
        resId = isTextAsk() ? R.drawable.icon_text_green_stroke : R.drawable.icon_telephone_brown_stroke;
        int id = isTextAsk() ? R.drawable.button_bkg_green_pressed_40 : R.drawable.button_bkg_brown_normal;
        icon.setImageResource(resId);
        icon.setBackgroundResource(id);
        TextView commonAsk = (TextView) detailView.findViewById(R.id.doctor_ask_textview_common_ask);
        commonAsk.setText(isTextAsk() ? "图文咨询" : "电话咨询");
        detailView.findViewById(R.id.doctor_ask_linearlayout_doctor_detail)
        .setOnClickListener(new OpenDoctorHomeClickListener(this));
        mFragment.addHeader(detailView);
        // These two views come from the activity's own layout, not from the header, so they are
        // updated in place.
        TextView price1 = (TextView) findViewById(R.id.doctor_ask_textview_text_price1);
        price1.setText("￥" + service.mPrice);
        TextView vipPrice = (TextView) findViewById(R.id.doctor_ask_textview_text_vip_price);
        // %d requires mVipPrice to be an integral type; any other type throws
        // IllegalFormatConversionException here.
        vipPrice.setText(String.format(Locale.getDefault(), "会员价%d元，需支付宝", service.mVipPrice));
	}
	

	@Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        
        setTitle(mDoctorName + (isTextAsk() ? "大夫图文咨询" : "大夫电话咨询"));
        getLoadingFragment().setCallback(this);

        FragmentManager fm = getSupportFragmentManager();
        // Tagged with the runtime class name, so a subclass registers under its own tag.
        String tag = ClinicDoctorAskActivity.this.getClass().getName();
        mFragment = getProblemFragment();
        // Passes the launch extras to the fragment, which declares the same "f4" key for its
        // doctor id.
        mFragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.refreshablelist_layout_fragment_container, mFragment, tag);
        ft.commit();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		loadDoctorDetail();
	}

	@Override
	public void onRetryClicked() {
		// Retry from the loading view repeats the cached-or-fetch path used by onResume.
		loadDoctorDetail();
	}
    
}
