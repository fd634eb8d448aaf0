/*
 * Handles payment for a telephone consultation with a doctor by filling in the hooks of the base
 * payment flow. The activity hosts a slot-selection fragment and a payment fragment. On start it
 * adds or reuses the selection fragment, hides the payment fragment and fetches the doctor's
 * phone-pay info. Before paying, it validates the selection; if an order already exists and the
 * date, time or phone changed, it updates that order instead. Order creation takes date, time and
 * phone from the fragment, and didPaidByBalance copies back the problem id, order id and amount
 * due. On success it closes and opens the main, phone-ask history and question screens.
 */
package me.garsavio.Common.Modules.Clinics.Doctors.Ask;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources.BuildResourceIds;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.MainActivity2;
import me.garsavio.Common.Activities.Payment.PaymentBaseActivity;
import me.garsavio.Common.Fragment.Base.GarsavioLoadingFragment;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;
import me.garsavio.Common.medical.payment.PaymentOrder;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.HttpOperation.OperationCallback;
import me.garsavio.Common.request.ClinicOrderCreateRequest;
import me.garsavio.Common.request.ClinicOrderPhoneRequest;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_doctor_phone_pay_470")
@Route(url = "garsavio://clinic/doctor/ask/phone/pay")
@LoginRoute(url = "garsavio://register/select/")
public class DoctorPhoneAskPayActivity extends PaymentBaseActivity {
    /**
     * Amount due, copied from the order-create result in didPaidByBalance and returned by
     * getNeedPay.
     */
    protected int mNeedPay;
    /**
     * Doctor whose phone-pay info is queried and for whom the order is created.
     */
    @PrefKey(key = "f4")
    protected String mDoctorId;
    @PrefKey(key = "f5")
    protected String mDoctorName;
    /**
     * Supplies the phone number, date and time for every order request; assigned in
     * onContinueCreate or getSelectTimeFragment.
     */
    DoctorPhoneAskSelectTimeFragment mSelectTimeFragment;
    /**
     * Looked up lazily in getPaymentFragment; onContinueCreate calls hide() on it directly, so it
     * must already be looked up by then.
     */
    PaymentFragment44 mFragment;
    protected int mVipCost;
    int mPhonePrice;
    /**
     * Empty until an order result arrives; needCreateNewOrder asks for a new order only while it
     * is empty.
     */
    @PrefKey(key = "f1")
    private String mProblemId;
    /**
     * A non-empty order id makes preCheckPayment compare the current selection with the one
     * already ordered.
     */
    @PrefKey(key = "h14")
    private String mOrderId;

    /**
     * Phone consultation counts as disabled only when both the Alipay and the UnionPay flags are
     * off; either flag on keeps it enabled.
     */
    protected boolean isTelAskDisabled() {
        return !getResources().getBoolean(BuildResourceIds.show_alipay) && !getResources().getBoolean(BuildResourceIds.show_unionpay);
    }

    private void queryBalance() {
        showDialog(new ProgressDialogFragment().setTitle(getString(StringRes.loading)), "loading");
        final PhonePayLoadListener phonePayLoadListener = new PhonePayLoadListener(this);
        // The pay-info result goes to PhonePayLoadListener, which is given this activity.
        getScheduler().sendOperation(new ObjectRequest(ApiUrls.queryDoctorPhonePayInfoUrl(this.mDoctorId), PhonePayInfo.class, phonePayLoadListener));
    }

    private void modifyOrder() {
        showDialog(new ProgressDialogFragment().setTitle(getString(StringRes.generating_order)), "order");
        final String phoneNum = mSelectTimeFragment.getPhoneNum();
        // Date and time are joined by one space, so date D and time T give "D T".
        final String s = this.mSelectTimeFragment.getDate() + " " + this.mSelectTimeFragment.getTime();
        // Updates the existing order mOrderId with the new phone and slot rather than creating a
        // second order.
        getScheduler().sendOperation(new ClinicOrderPhoneRequest(phoneNum, this.mOrderId, s, new OrderCreateListener(this)));
    }

    @Override
    protected boolean shouldGotoPay(final Object o) {
        final ClinicOrderCreateRequest.ClinicOrderResult clinicOrderResult = (ClinicOrderCreateRequest.ClinicOrderResult) o;
        // A non-zero errCode means the order was not created, so the user is told and payment
        // stops.
        if (clinicOrderResult.errCode != 0) {
            showToast(StringRes.generate_order_failed);
            return false;
        }
        return true;
    }

    @Override
    protected boolean shouldPayByBalance(final Object o) {
        // Balance payment is never chosen on this screen.
        return false;
    }

    @Override
    protected boolean didPaidByBalance(final Object o) {
        final ClinicOrderCreateRequest.ClinicOrderResult clinicOrderResult = (ClinicOrderCreateRequest.ClinicOrderResult) o;
        // Stored before returning, because getOrderId, needCreateNewOrder and paymentSuccess read
        // these values later.
        this.mProblemId = clinicOrderResult.problemId;
        this.mOrderId = clinicOrderResult.orderId;
        this.mNeedPay = clinicOrderResult.needPay;
        return clinicOrderResult.paidByBalance;
    }

    @Override
    protected int getNeedPay() {
        return this.mNeedPay;
    }

    @Override
    protected boolean canShowPhoneBalancePay() {
        return false;
    }

    @Override
    protected boolean canShowPhonePay() {
        return false;
    }

    @Override
    protected boolean preCheckPayment() {
        // Fragment validation runs first. With an existing order and a changed selection, the
        // order is modified and false is returned, so payment does not go ahead on this attempt.
        boolean canPayment = mSelectTimeFragment.preCheckPayment();
        if (canPayment && !TextUtils.isEmpty(mOrderId)) {
            canPayment = this.mSelectTimeFragment.dataNotChanged();
            if (!canPayment) {
                modifyOrder();
            }
        }
        return canPayment;
    }

    @Override
    protected boolean canShowUnionPay() {
        return true;
    }

    @Override
    protected boolean checkPrerequisite() {
        if (isTelAskDisabled()) {
            // The message says this version does not support phone consultation.
            showToast("该版本目前不支持电话咨询");
            return false;
        }
        return super.checkPrerequisite();
    }

    @Override
    protected void paymentSuccess() {
        // Finishes, then opens in order the main screen with "f0" = 0, the history screen on its
        // phone-ask tab, and the question screen with the problem id and the title "Ask Dr.
        // <name>".
        finish();
        ActivityNavigator.open(this, MainActivity2.class, "f0", Integer.valueOf(0));
        ActivityNavigator.open(this, ProblemHistoryTabActivity.class, "f0", ProblemHistoryTabActivity.TAB_PHONE_ASK);
        ActivityNavigator.open(this, StartDoctorAskActivity.class, "f1", this.mProblemId, "d5",
                String.format(Locale.getDefault(), "向%s医生提问", this.mDoctorName));
    }

    @Override
    protected HttpOperation getCreateOrderOperation(final String s, final OperationCallback operationCallback) {
        final String phoneNum = this.mSelectTimeFragment.getPhoneNum();
        // Records the date, time and phone being ordered first, so a later dataNotChanged compares
        // against exactly these values.
        this.mSelectTimeFragment.orderModified();
        return new ClinicOrderCreateRequest(s, this.mDoctorId, this.mSelectTimeFragment.getDate(), this.mSelectTimeFragment.getTime(), phoneNum, operationCallback);
    }

    @Override
    protected boolean needCreateNewOrder(final int n) {
        // Saves the phone under "p2", where the fragment looks for a default number next time.
        PreferenceUtils.set(this, "p2", this.mSelectTimeFragment.getPhoneNum());
        return TextUtils.isEmpty(this.mProblemId);
    }

    @Override
    public void onContinueCreate(final Bundle bundle) {
        super.onContinueCreate(bundle);
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        final String name = this.getClass().getName();
        DoctorPhoneAskSelectTimeFragment mSelectTimeFragment;
        // Reuses a fragment found under the class-name tag; otherwise it creates one with the
        // intent extras and adds it to the select-time container.
        if ((mSelectTimeFragment = (DoctorPhoneAskSelectTimeFragment) supportFragmentManager.findFragmentByTag(name)) == null) {
            mSelectTimeFragment = this.getSelectTimeFragment();
            mSelectTimeFragment.setArguments(this.getIntent().getExtras());
            final FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.add(IdRes.doctor_phone_pay_linearlayout_select_time, mSelectTimeFragment, name);
            beginTransaction.commit();
        }
        this.mSelectTimeFragment = mSelectTimeFragment;
        // Gives the fragment the activity's loading fragment, which it shows and hides while
        // loading the doctor detail.
        mSelectTimeFragment.mLoadingFragment = (GarsavioLoadingFragment) supportFragmentManager.findFragmentById(IdRes.fragment_loading);
        this.mFragment.hide();
        queryBalance();
        this.mFragment.setOrderId(this.mOrderId);
    }

    @Override
    protected String getOrderId() {
        return this.mOrderId;
    }

    @Override
    protected PaymentOrder.OrderType getOrderType() {
        return PaymentOrder.OrderType.ORDER_TYPE_TELEPHONE;
    }

    @Override
    protected PaymentFragment44 getPaymentFragment() {
        if (this.mFragment == null) {
            this.mFragment = (PaymentFragment44) this.getSupportFragmentManager().findFragmentById(IdRes.phoneask_fragment_pay);
        }
        return this.mFragment;
    }

    @Override
    protected HttpOperation getBalancePayOperation(final OperationCallback operationCallback) {
        // No balance operation, since shouldPayByBalance always returns false.
        return null;
    }

    /**
     * Also stores the new instance in the field, besides returning it.
     */
    public DoctorPhoneAskSelectTimeFragment getSelectTimeFragment() {
        this.mSelectTimeFragment = new DoctorPhoneAskSelectTimeFragment();
        return this.mSelectTimeFragment;
    }

    @Override
    protected String getOrderTitle() {
        // Empty until the fragment has loaded the doctor detail, which holds the name used in the
        // title.
        if (this.mSelectTimeFragment != null) {
            if (this.mSelectTimeFragment.mDoctorDetail != null) {
                return String.format(Locale.getDefault(), this.getString(StringRes.doctor_phone_order_title), this.mSelectTimeFragment.mDoctorDetail.mDoctorName);
            }
        }
        return "";
    }
}
