/*
 * Payment screen for booking a phone consultation with a doctor at a given date and time. Doctor,
 * order and problem details come from keyed fields or from a DoctorOrder passed under "h18". On
 * create it fills the doctor's portrait, name, price and time, pre-fills the contact phone and
 * requests the doctor's phone pay info. Before each payment the entered phone is checked, and if
 * an order already exists with a different phone, that order's phone is changed instead of paying.
 * Order results supply the problem id, order id and amount due, and after payment the main,
 * history and problem detail pages are opened in turn.
 */
package me.garsavio.Common.Activities.Payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.Activities.Clinic.ClinicDoctorDetailActivity;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.payment.Order;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.model.DoctorOrder;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ClinicOrderCreateRequest;
import me.garsavio.Common.request.ClinicOrderPhoneRequest;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

/**
 * 
 * 医生电话支付界面
 *
 */
@Deprecated
@PageId(idStr = "activity_doc_phone_ask_pay")
@LoginRoute(url = "garsavio://register/select/")
@Route(url = "garsavio://pay/phone_problem/")
public class DoctorPhoneAskPayActivity361 extends PaymentBaseActivity {
    
    @ViewBinding(idStr = "phonepay_edittext_phone")
    EditText mPhoneView;
    @PrefKey(key = "f4")
    private String mDoctorId;
    @ViewBinding(idStr = "phonepay_webimageview_portrait")
    private WebImageView mPortrait;

    @PrefKey(key = "g8")
    private String mDoctorImageUrl;
    @PrefKey(key = "f5")
    private String mDoctorName;
    @ViewBinding(idStr = "phonepay_textview_name")
    private TextView mNameView;
    @ViewBinding(idStr = "phonepay_textview_price")
    private TextView mPriceView;
    @ViewBinding(idStr = "phonepay_textview_time")
    private TextView mTimeView;
    @PrefKey(key = "h12")
    private String mDate;
    @PrefKey(key = "h13")
    private String mTime;

    @PrefKey(key = "h15")
    private String mDuration = "15";
    @ViewBinding(idStr = "phonepay_textview_vip_price")
    TextView mVipPriceView;
    PaymentFragment44 mFragment;
    /**
     * Phone the current order was created with; preCheckPayment compares it with the edit text to
     * detect a change.
     */
    String mCellPhone;
    /**
     * Shown in the price line only when above 0, and passed to the detail page as "g9".
     */
    int mPhonePrice;
    protected int mVipCost;
    /**
     * Starts as mPhonePrice and is replaced by the order result's needPay.
     */
    protected int mNeedPay;

    private String mOrderId;
    /**
     * Once this is non-empty, needCreateNewOrder stops asking for new orders.
     */
    private String mProblemId;
    @Override
    protected boolean canShowPhoneBalancePay() {
        return false;
    }

    @Override
    protected boolean canShowPhonePay() {
        return false;
    }
    
    @Override
    protected boolean canShowUnionPay() {
        return false;
    }
    
    /**
     * Tapping the portrait opens the clinic detail page for mDoctorId.
     */
    @MethodId(idStr = "phonepay_webimageview_portrait")
    protected void gotoDoctorDetail(View v) {
        ActivityNavigator.open(this, ClinicDoctorDetailActivity.class, "f4", mDoctorId);
    }

    @Override
    protected void parseExtras() {
        super.parseExtras();
        
        // A serialized DoctorOrder under "h18" overrides the doctor, order, problem, date and cost
        // fields, and the duration is reset to "15".
        Bundle b = getIntent().getExtras();
        if (b.containsKey("h18")) {
            DoctorOrder order = (DoctorOrder) b.getSerializable("h18");
            
            mDoctorId = order.getDoctorId();
            mDoctorName = order.getDoctorName();
            mDoctorImageUrl = order.getDoctorImageUrl();
            mOrderId = order.getOrderId();
            mProblemId = order.getProblemId();
            mDuration = "15";
            mDate = order.getTime();
            mVipCost = order.getCost();
        }
    }

    @Override
    protected void paymentSuccess() {
        // The activity finishes first. Then the main page (with "f0" set to 0), the phone tab of
        // the problem history and the problem detail are opened in that order, so the detail page
        // is started last.
        finish();
        Router.open(this, "garsavio://main/", "f0", 0);
        ActivityNavigator.open(this, ProblemHistoryTabActivity.class,
                "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        ActivityNavigator.open(this, MineProblemDetailActivity.class,
                "f1", mProblemId,
                "h0", 8,
                "g9", mPhonePrice);
    }

    @Override
    protected boolean preCheckPayment() {
        // isValidPhoneNumber already shows its own toast on failure, and a second toast follows
        // here.
        String s = mPhoneView.getText().toString();
        if (!isValidPhoneNumber(s)) {
        	showToast(AppResources.StringRes.invalid_phone);
            return false;
        }
        
        // Applies only when an order exists and was made with a different phone. For example, if
        // the order was made with one number and the user types another 11-digit number,
        // changePhone updates the order and this attempt returns false.
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mCellPhone) && !mCellPhone.equals(s)) {
            changePhone();
            return false;
        }
        return true;
    }

    @Override
    protected int getNeedPay() {
        return mNeedPay;
    }

    @Override
    protected String getOrderId() {
        return mOrderId;
    }
    
    @Override
    protected boolean shouldPayByBalance(Object result) {
        return false;
    }
    
    @Override
    protected boolean shouldGotoPay(Object result) {
        // The result must be a ClinicOrderResult; any non-zero errCode shows a failure toast and
        // stops payment.
        ClinicOrderCreateRequest.ClinicOrderResult cr = (ClinicOrderCreateRequest.ClinicOrderResult)result;
        if (cr.errCode != 0) { 
            showToast(AppResources.StringRes.generate_order_failed);
            return false;
        }

        return true;
    }

    @Override
    protected boolean needCreateNewOrder(int method) {
        // Saves the typed phone under "p2" so setPayInfo pre-fills it next time. A new order is
        // asked for only while no problem id is known.
        PreferenceUtils.set(this, "p2", mPhoneView.getText().toString());
        return TextUtils.isEmpty(mProblemId);
    }
    
    @Override
    protected boolean didPaidByBalance(Object result) {
        ClinicOrderCreateRequest.ClinicOrderResult cr = (ClinicOrderCreateRequest.ClinicOrderResult)result;
        
        // Records the phone the order was made with, for the change check in preCheckPayment.
        mCellPhone = mPhoneView.getText().toString();
        mProblemId = cr.problemId;
        mOrderId = cr.orderId;
        mNeedPay = cr.needPay;
        return cr.paidByBalance;
    }
    
    @Override
    protected HttpOperation getCreateOrderOperation(String method, HttpOperation.OperationCallback callback) {
        // The phone sent with the create request is also kept in mCellPhone.
        mCellPhone = mPhoneView.getText().toString();
        return new ClinicOrderCreateRequest(method, mDoctorId, mDate, mTime, mCellPhone, callback);
    }
    
    @Override
    protected HttpOperation getBalancePayOperation(HttpOperation.OperationCallback callback) {
        return null;
    }

    final void setPayInfo() {
        Context context = this;
        mPortrait.setImageURL(mDoctorImageUrl, false, context);
        mNameView.setText(mDoctorName + "医生");

        // The price template joins two strings and is then formatted with the price and the
        // duration, so mDuration must parse as an int. For example, price 30 and duration "15"
        // fill both placeholders.
        String t1 = getString(AppResources.StringRes.phonepay_price);
        String t2 = getString(AppResources.StringRes.phonepay_price_unit);
        String t = t1 + t2;
        if (mPhonePrice > 0) {
            mPriceView.setText(String.format(t, mPhonePrice, Integer.valueOf(mDuration)));
        }
        
        // The time line shows the date alone, or the date, a space and the time.
        if (TextUtils.isEmpty(mTime)) mTimeView.setText(mDate);
        else mTimeView.setText(mDate + " " + mTime);

        String s = PreferenceUtils.get(context, "p2", "");
        
        // A saved "p2" phone wins. Otherwise the username is used as the phone only for account
        // type 0, and with neither the field stays empty.
        if (TextUtils.isEmpty(s)) {
            if (UserAccount.getUser(context).getAccountType() == 0) {
				mCellPhone = UserAccount.getUser(context).getUsername();
				mPhoneView.setText(UserAccount.getUser(context).getUsername());
            }
        } else {
            mCellPhone = s;
            mPhoneView.setText(s);
        }
    }

    private boolean isValidPhoneNumber(String s) {
        // Accepts exactly 11 ASCII digits: "1234567890" fails on length and "1234567890a" fails on
        // the character check.
        if (s.length() != 11) {
            Toast.makeText(this, AppResources.StringRes.invalid_phone_not_11, Toast.LENGTH_SHORT).show();
            return false;
        }
        
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                Toast.makeText(this, AppResources.StringRes.invalid_phone, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        
        return true;
    }
    
    @Override
    protected String getOrderTitle() {
        // The doctor name is formatted into the order-title template using the default locale.
        return String.format(Locale.getDefault(), 
                getString(AppResources.StringRes.doctor_phone_order_title),
                mDoctorName);
    }
    
    @Override
    protected Order.OrderType getOrderType() {
        // 门诊电话。
    	return Order.OrderType.ORDER_TYPE_TELEPHONE;
    }
    
    @Override
    protected PaymentFragment44 getPaymentFragment() {
    	return mFragment;
    }
    
    @Override
    protected void onContentViewSet() {
    	super.onContentViewSet();
    	
    	// Looked up after the content view is set; getPaymentFragment returns null before this.
    	mFragment = (PaymentFragment44) getSupportFragmentManager().findFragmentById(
    			AppResources.IdRes.phoneask_fragment_pay);
    }
    
    @Override
    public void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);

        // The final setOrderId passes on an order id taken from the "h18" extra, if there is one.
        mNeedPay = mPhonePrice;
        mFragment.hide();
        
        setPayInfo();
        queryBalance();
    	setTitle(AppResources.StringRes.doc_phone_pay_title);
    	mFragment.setOrderId(mOrderId);
    }

    private void changePhone() {
        // The dialog is tagged "order", and the reply goes to PhoneOrderCallback.
        showDialog(new ProgressDialogFragment()
        		.setTitle(getString(AppResources.StringRes.generating_order)),
                "order");
        String phone = mPhoneView.getText().toString();
        
        // The appointment time is sent as date, a space, then time; without a time only the date
        // is sent.
        String time = TextUtils.isEmpty(mTime) ? mDate : mDate + " " + mTime;
        HttpOperation request = new ClinicOrderPhoneRequest(phone, mOrderId, time, new PhoneOrderCallback(this));
        getScheduler().sendOperation(request);
    }
    
    private void queryBalance() {
        // Pay info is requested for mDoctorId, and the reply is parsed as PhonePayInfo and handed
        // to PhoneAskPayCallback.
        showDialog(new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.loading)), "loading");
        
        PhoneAskPayCallback callback = new PhoneAskPayCallback(this);
        HttpOperation request = new ObjectRequest(
                ApiUrls.queryDoctorPhonePayInfoUrl(mDoctorId),
                PhonePayInfo.class, callback);
        getScheduler().sendOperation(request);
    }
}
