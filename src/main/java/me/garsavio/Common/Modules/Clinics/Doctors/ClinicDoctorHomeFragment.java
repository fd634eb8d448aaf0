/*
 * Shows one doctor's clinic home page. On resume it either renders a DoctorDetail it already holds
 * or requests one from the doctor detail endpoint through DoctorDetailCallback, which stores the
 * result and calls loadViews. A favor toggle added to the action bar sends clicks to
 * FavorClickListener, and DoctorFavorManager reports back through onOperationFavorReturn, which
 * refreshes the button and closes the progress dialog. The picture-text and phone ask entries open
 * ClinicDoctorAskActivity only when that service's price is non-negative. mDoctorId must be set by
 * the hosting activity or by binding before onResume runs.
 */
package me.garsavio.Common.Modules.Clinics.Doctors;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorAskActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.ClinicDoctorRemarkActivity47;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.favor.DoctorFavorManager;
import me.garsavio.Common.favor.FavorList;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr="fragment_clinic_doctor_home")
public class ClinicDoctorHomeFragment extends CYDoctorNetworkFragment implements GarsavioLoadingFragment.RetryCallback,
        FavorList.FavorListener {

    @PrefKey(key = "f4")
    protected String mDoctorId;
    @PrefKey(key = "f5")
    protected String mDoctorName;
    protected DoctorDetail mDoctorDetail;

    /**
     * Stays null until onActivityCreated builds the action bar button; updateFavorButton
     * dereferences it, so it relies on onActivityCreated running before onResume.
     */
    protected CheckedTextView mFavorButton = null;

    /**
     * Tag of the progress dialog; FavorClickListener shows the dialog under the same literal "s",
     * so dismissDialog here finds it.
     */
    private static final String SUBMITING_DIALOG = "s";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard makes the action bar setup run once per fragment instance, so a later
        // onActivityCreated keeps the existing button and listener instead of replacing the right
        // view again.
        if (mFavorButton == null) {
            getGarsavioActionBar().setRightNaviView(R.layout.view_knowledge_pedia_action_bar_right);
            getGarsavioActionBar().showImageNaviBtn(R.id.action_bar_imagebutton_share, false);
            mFavorButton = ((CheckedTextView) getGarsavioActionBar().getView().findViewById(R.id.action_bar_imagebutton_favor));
            mFavorButton.setVisibility(View.VISIBLE);
            mFavorButton.setOnClickListener(new FavorClickListener(this));
        }
    }

    /**
     * Every change of loading state (spinner, error with retry, hidden) goes through this lookup
     * of the loading fragment by its id.
     */
    protected GarsavioLoadingFragment getLoadingFragment() {
        return ((GarsavioLoadingFragment) getFragmentManager().findFragmentById(R.id.fragment_loading));
    }

    @MethodId(idStr="doctor_home_textview_detail")
    protected void gotoDoctorDetail(View v) {
        // "f4" is the same key the doctor id is bound under here, so the detail page receives the
        // id under its usual name.
        Router.open(this, "garsavio://clinic/doctor/detail/", "f4", mDoctorId);
    }

    @MethodId(idStr="doctor_home_linearlayout_phone_ask")
    protected void gotoPhoneAsk(View v) {
        // A negative phone price marks the service as unavailable, so a toast naming the doctor is
        // shown instead of opening the ask page.
        if (this.mDoctorDetail.mTelephoneService.mPrice < 0) {
            showToast(this.mDoctorName + "医生暂时未提供电话咨询服务");
        } else {
            // The "z4" flag is false for phone consultation here and true in gotoTextAsk; id, name
            // and the loaded detail are passed under the same keys this page binds them with.
            ActivityNavigator.open(this, ClinicDoctorAskActivity.class, "z4", false, "f4",
                    this.mDoctorId, "f5", this.mDoctorName, "z13", this.mDoctorDetail);
        }
    }

    @MethodId(idStr="doctor_home_linearlayout_text_ask")
    protected void gotoTextAsk(View v) {
        if (this.mDoctorDetail.mGraphService.mPrice < 0) {
            showToast(this.mDoctorName + "医生暂时未提供图文咨询服务");
        } else {
            ActivityNavigator.open(this, ClinicDoctorAskActivity.class, "z4", true, "f4",
                    this.mDoctorId, "f5", this.mDoctorName, "z13", this.mDoctorDetail);
        }
    }

    protected boolean isFavored() {
        return DoctorFavorManager.getInstance(getAppContext()).isFavored(mDoctorId);
    }

    /**
     * Shows the spinner and requests the detail; for id "123" the path becomes
     * "/api/v4/doctor/123/detail", and the reply is parsed into DoctorDetail and handed to
     * DoctorDetailCallback.
     */
    protected void loadDoctorDetail() {
        getLoadingFragment().showLoading();

        String path = String.format(Locale.getDefault(), "/api/v4/doctor/%s/detail", mDoctorId);
        new ObjectRequest(path, DoctorDetail.class, new DoctorDetailCallback(this)).sendOperation(getScheduler());
    }

    /**
     * Fills every view from mDoctorDetail, so it needs a loaded detail with both services present.
     */
    protected void loadViews() {

        getLoadingFragment().hide();

        // The title joins name, department and the word for clinic; department defaults to "" so a
        // missing one does not print "null".
        getGarsavioActionBar().setTitle(mDoctorDetail.mDoctorName + mDoctorDetail.mDepartment + "诊所");

        ((WebImageView) this.findViewById(R.id.doctor_home_webimageview_avatar)).setImageURL(mDoctorDetail.mAvatar, getActivity());
        ((TextView) this.findViewById(R.id.doctor_home_textview_name)).setText(mDoctorDetail.mDoctorName);

        ((TextView) this.findViewById(R.id.doctor_home_textview_title)).setText(mDoctorDetail.mTitle);
        ((TextView) this.findViewById(R.id.doctor_home_textview_good_at)).setText(mDoctorDetail.mGoodAt);
        ((TextView) this.findViewById(R.id.doctor_home_textview_recommend_rate)).setText(mDoctorDetail.mRecommendRate);

        TextView recommendHintTv = (TextView) this.findViewById(R.id.doctor_home_textview_recommend_hint);
        recommendHintTv.setText(mDoctorDetail.mRecommendHint);
        // The left arrow points up when the recommendation trend is true and down otherwise; the
        // right arrow is always shown.
        recommendHintTv.setCompoundDrawablesWithIntrinsicBounds(mDoctorDetail.mRecommendTrend ? R.drawable.arrow_up : R.drawable.arrow_down, 0,
                R.drawable.icon_arrow_right, 0);

        // A negative price marks the service as unavailable; its absolute value is still shown.
        int graphPrice = mDoctorDetail.mGraphService.mPrice;
        int phonePrice = mDoctorDetail.mTelephoneService.mPrice;

        ((TextView) this.findViewById(R.id.doctor_home_textview_text_price)).setText("￥" + Math.abs(graphPrice));
        ((TextView) this.findViewById(R.id.doctor_home_textview_text_ask_status)).setText(String.format(Locale.getDefault(), "%s人购买，用户评价：%s星",
                mDoctorDetail.mGraphService.mPurchaseNum, mDoctorDetail.mGraphService.mRate));

        ((TextView) this.findViewById(R.id.doctor_home_textview_phone_price)).setText("￥" + Math.abs(phonePrice));
        ((TextView) this.findViewById(R.id.doctor_home_textview_phone_ask_status)).setText(String.format(Locale.getDefault(), "%s人购买，用户评价：%s星",
                mDoctorDetail.mTelephoneService.mPurchaseNum, mDoctorDetail.mTelephoneService.mRate));

        int textIcon;
        int telIcon;
        // Colored icons and backgrounds mark an offered service and gray ones an unavailable one,
        // by the same sign test the ask handlers use; for example graphPrice -30 gives the gray
        // text icon with the disabled background.
        if (graphPrice >= 0) {
            textIcon = R.drawable.icon_text_green_stroke;
        } else {
            textIcon = R.drawable.icon_text_gray;
        }
        if (phonePrice >= 0) {
            telIcon = R.drawable.icon_telephone_brown_stroke;
        } else {
            telIcon = R.drawable.icon_telephone_gray;
        }

        int textIconBg;
        int telIconBg;
        if (graphPrice >= 0) {
            textIconBg = R.drawable.button_bkg_green_pressed_40;
        } else {
            textIconBg = R.drawable.button_bkg_disabled;
        }
        if (phonePrice >= 0) {
            telIconBg = R.drawable.button_bkg_brown_normal;
        } else {
            telIconBg = R.drawable.button_bkg_disabled;
        }

        ImageView textIconImg = ((ImageView) this.findViewById(R.id.doctor_home_imageview_text_icon));
        ImageView telIconImg = ((ImageView) findViewById(R.id.doctor_home_imageview_phone_icon));

        textIconImg.setBackgroundResource(textIconBg);
        textIconImg.setImageResource(textIcon);

        telIconImg.setBackgroundResource(telIconBg);
        telIconImg.setImageResource(telIcon);
    }

    @Override
    public void onOperationFavorReturn(String id, boolean success) {
        // The message is chosen from the favored state after the operation: favored picks the add
        // messages and not favored picks the remove messages, then success picks ok or failed; for
        // example favored with success true gives favor_add_ok.
        showToast(getString(isFavored() ? (success ? R.string.favor_add_ok : R.string.favor_add_failed) : (success ? R.string.favor_remove_ok
                : R.string.favor_remove_failed)));
        updateFavorButton();
        // Closes the dialog FavorClickListener opened; for a user who is not logged in no dialog
        // was shown.
        dismissDialog(SUBMITING_DIALOG);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFavorButton();
        // A null detail means nothing was passed in or loaded yet, so it is fetched; otherwise the
        // held detail is rendered again without a request.
        if (mDoctorDetail == null) {
            loadDoctorDetail();
        } else {
            loadViews();
        }
    }

    @Override
    public void onRetryClicked() {
        // Called from the loading fragment's error state, and it repeats the same detail request.
        loadDoctorDetail();
    }

    public void setDoctorId(String doctorId) {
        this.mDoctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.mDoctorName = doctorName;
    }

    protected void updateFavorButton() {
        // The checked state mirrors DoctorFavorManager for the current doctor id.
        mFavorButton.setChecked(isFavored());
    }

    @MethodId(idStr="doctor_home_linearlayout_rate")
    protected void viewRate(View v) {
        // The remark page gets the id and the current detail, which may still be null if the
        // request has not returned.
        ActivityNavigator.open(this, ClinicDoctorRemarkActivity47.class, "f4", mDoctorId, "z13", mDoctorDetail);
    }
}
