/*
 * Runs the purchase page for a text consultation with one doctor, taking doctor id, name, portrait
 * URL and price from preference-bound fields. On creation it fills the header, sets the amount due
 * to the list price and asks the server for pay info through DoctorTextAskPayCallback. It plugs
 * into PaymentBaseActivity by answering its hooks: which methods the payment fragment may offer,
 * when a new order is needed, how to build the create-order request and how to read the order
 * result. Once an order comes back, its ids and amount due replace the local values and feed
 * getOrderId and getNeedPay.
 */
package me.garsavio.Common.Activities.Payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Clinic.ClinicDoctorDetailActivity;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.Modules.Clinics.Doctors.Ask.StartDoctorAskActivity;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongUtilsManager;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentHelper;
import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPaymentUtils;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.medical.payment.OrderTypeHelper;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request2.CreateProblemOrderRequest;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr = "activity_doc_text_ask_pay")
@LoginRoute(url = "garsavio://register/select/")
@Route(url = "garsavio://pay/doc_text_problem/")
public class DoctorTextAskPayActivity extends PaymentBaseActivity {

    @ViewBinding(idStr = "textpay_textview_name")
    private TextView mNameView;

    @PrefKey(key = "f4")
    private String mDoctorId;

    @PrefKey(key = "f5")
    private String mDoctorName;

    @PrefKey(key = "g8")
    private String mImageUrl;

    @PrefKey(key = "g9")
    private int mPrice = 0;
    /**
     * Amount still to pay; set to mPrice in onContinueCreate and replaced by the order's needPay
     * in didPaidByBalance.
     */
    protected int mNeedPay = 0;

    @ViewBinding(idStr = "textpay_textview_price")
    private TextView mPriceView = null;

    @ViewBinding(idStr = "textpay_webimageview_portrait")
    private WebImageView mPortrait = null;

    @ViewBinding(idStr = "textpay_textview_vip_price")
    TextView mVipPriceView = null;
    protected int mMethod = 0;
    /**
     * Price looked up against carrier charge codes in canShowPhoneBalancePay; no code in this
     * class assigns it after its initial 0.
     */
    protected int mCost = 0;
    boolean mPaidByBalance = false;

    @MethodId(idStr = "textpay_webimageview_portrait")
    protected void gotoDoctorDetail(View v) {
        ActivityNavigator.open(this, ClinicDoctorDetailActivity.class, "f4", this.mDoctorId);
    }

    private String mOrderId = null;
    private String mProblemId = null;
    PaymentFragment44 mPaymentFragment = null;

    @Override
    protected void onContinueCreate(Bundle savedState) {
        // super runs first because the base class calls getPaymentFragment and the payment-method
        // hooks while it configures the fragment.
        super.onContinueCreate(savedState);
        this.mPortrait.setImageURL(this.mImageUrl, getApplicationContext());
        setTitle("购买" + this.mDoctorName + "图文咨询");
        this.mNeedPay = this.mPrice;
        setPaymentInfo();
        queryBalance();
    }

    private void queryBalance() {
        // Shows a progress dialog tagged "loading", then requests this doctor's pay info, parsed
        // as PhonePayInfo and delivered to a DoctorTextAskPayCallback holding this activity.
        showDialog(new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.loading)), "loading");
        DoctorTextAskPayCallback callback = new DoctorTextAskPayCallback(this);
        getScheduler().sendOperation(new ObjectRequest(ApiUrls.queryDoctorTextPayInfoUrl(this.mDoctorId), PhonePayInfo.class, callback));
    }

    @Override
    protected void onContentViewSet() {
        super.onContentViewSet();
        // The fragment starts hidden; getPaymentFragment returns this field, so it is null until
        // this method has run.
        this.mPaymentFragment = (PaymentFragment44) getSupportFragmentManager().findFragmentById(AppResources.IdRes.textask_fragment_pay);
        this.mPaymentFragment.hide();
    }

    private void setPaymentInfo() {
        this.mNameView.setText(this.mDoctorName + "医生");
        // Formats the price with the device locale into the textpay_price string; with no stored
        // price it shows 0.
        String priceString = String.format(Locale.getDefault(), getString(AppResources.StringRes.textpay_price), Integer.valueOf(this.mPrice));
        this.mPriceView.setText(priceString);
    }

    @Override
    protected String getOrderTitle() {
        return String.format(Locale.getDefault(), getString(AppResources.StringRes.doctor_text_order_title), this.mDoctorName);
    }

    @Override
    protected boolean canShowPhonePay() {
        return false;
    }

    @Override
    protected boolean canShowPhoneBalancePay() {
        // True only when a mobile network is available, the carrier is one of the three DeviceInfo
        // checks, and that carrier's helper gives a non-empty charge code for mCost; any other
        // case returns false.
        if (DeviceInfo.getInstance(this).isMobileAvailable()) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(this);
            if (deviceInfo.isChinaMobile()) {
                String chargeCode = LiandongUtilsManager.getAppCodeForPrice(this.mCost);
                if (TextUtils.isEmpty(chargeCode)) {
                    return false;
                }
                return true;
            } else if (deviceInfo.isChinaTelecom()) {
                String chargeCode = PhonePaymentHelper.getAppCodeForPrice(this, this.mCost);
                if (TextUtils.isEmpty(chargeCode)) {
                    return false;
                }
                return true;
            } else if (deviceInfo.isChinaUnicom()) {
                String chargeCode = UnicomPaymentUtils.getAppCodeForPrice(this, this.mCost);
                if (TextUtils.isEmpty(chargeCode)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected PaymentFragment44 getPaymentFragment() {
        return this.mPaymentFragment;
    }

    @Override
    protected OrderTypeHelper.OrderType getOrderType() {
        return OrderTypeHelper.OrderType.ORDER_TYPE_PROBLEM_TO_DOCTOR;
    }

    @Override
    protected boolean preCheckPayment() {
        return true;
    }

    @Override
    protected boolean needCreateNewOrder(int method) {
        // A new order is needed when the method changes or no problem id exists yet. Example: a
        // first call with method 2 sees mMethod 0, stores 2 and returns true; a later call with 2
        // after an order has set mProblemId returns false, so the existing order is reused.
        if (method != this.mMethod || TextUtils.isEmpty(this.mProblemId)) {
            this.mMethod = method;
            return true;
        }
        return false;
    }

    @Override
    protected HttpOperation getCreateOrderOperation(String password, HttpOperation.OperationCallback callback) {
        return new CreateProblemOrderRequest(password, this.mDoctorId, callback);
    }

    @Override
    protected boolean shouldGotoPay(Object extra) {
        return true;
    }

    @Override
    protected boolean shouldPayByBalance(Object extra) {
        // Balance payment is never chosen here, which matches getBalancePayOperation returning
        // null.
        return false;
    }

    @Override
    protected boolean didPaidByBalance(Object extra) {
        // extra must be a PaymentOrder, or the cast throws ClassCastException. The order id goes
        // both to the fragment and to mOrderId, which getOrderId then hands to the carrier result
        // handlers.
        PaymentOrder orderResult = (PaymentOrder) extra;
        this.mPaymentFragment.setOrderId(orderResult.orderId);
        this.mPaidByBalance = orderResult.paidByBalance;
        this.mOrderId = orderResult.orderId;
        this.mProblemId = orderResult.problemId;
        // From here on getNeedPay reports the server's amount instead of the list price.
        this.mNeedPay = orderResult.needPay;
        return this.mPaidByBalance;
    }

    @Override
    protected void paymentSuccess() {
        // Finishes this page, then opens the main screen, the history on its text tab and the chat
        // for the new problem; opened last, the chat page ends up on top, titled with the doctor
        // name.
        finish();
        Router.open(this, "garsavio://main/", "f0", 0);
        ActivityNavigator.open(this, ProblemHistoryTabActivity.class, "f0", ProblemHistoryTabActivity.TAB_TEXT_ASK);
        ActivityNavigator.open(this, StartDoctorAskActivity.class, "f1", this.mProblemId, "d5", String.format(Locale.getDefault(), "%s医生电话咨询", this.mDoctorName));
    }

    @Override
    protected HttpOperation getBalancePayOperation(HttpOperation.OperationCallback callback) {
        return null;
    }

    @Override
    protected String getOrderId() {
        return this.mOrderId;
    }

    @Override
    protected int getNeedPay() {
        return this.mNeedPay;
    }
}
