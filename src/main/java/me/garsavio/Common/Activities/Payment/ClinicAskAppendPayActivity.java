/*
 * Payment screen for appending to an existing clinic problem, keyed by the problem id in
 * mProblemId. It fills the hooks of PaymentBaseActivity: on create it hides the payment fragment,
 * sets the title and requests the append-pay info, and both the order request and the balance
 * request it builds carry the problem id. didPaidByBalance stores the order id, the balance flag
 * and the amount still due from the order result, and preCheckPayment and needCreateNewOrder then
 * act on those values. Phone-balance payment is offered only when the SIM's carrier has an app
 * code for mCost.
 */
package me.garsavio.Common.Activities.Payment;

import android.os.Bundle;
import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongUtilsManager;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentHelper;
import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPaymentUtils;
import me.garsavio.Common.medical.payment.Order;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.AddOrderRequest;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.request.PaidByBalanceRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_clinic_ask_pay")
@LoginRoute(url = "garsavio://register/select/")
@Route(url = "garsavio://pay/append_problem/")
public class ClinicAskAppendPayActivity extends PaymentBaseActivity{

	/**
	 * Price that canShowPhoneBalancePay looks up in each carrier's app-code table.
	 */
	protected int mCost;
	// 需要客户端支付的费用
    protected int mNeedPay;
    /**
     * Set from the order result; while it is empty, needCreateNewOrder asks for a new order.
     */
    private String mOrderId;
    @PrefKey(key = "f1")
	private String mProblemId;
    PaymentFragment44 mPaymentFragment;
    /**
     * Payment method of the current order, compared in needCreateNewOrder.
     */
    protected int mMethod;
    /**
     * Set from the last order result; when true, preCheckPayment routes payment through the
     * fragment's balance payment.
     */
    boolean mPaidByBalance = false;
    
    @Override
    protected boolean canShowPhonePay() {
        return false;
    }
    
    @Override
    protected boolean canShowPhoneBalancePay() {
        // Requires a mobile network. The carrier then decides which app-code table is consulted,
        // and an empty code means that price can't be paid this way; other carriers, or no mobile
        // network, give false.
        if (DeviceInfo.getInstance(this).isMobileAvailable()) {
            DeviceInfo info = DeviceInfo.getInstance(this);
            if (info.isChinaMobile()) {
                String ac = LiandongUtilsManager.getAppCodeForPrice(mCost);
                return !TextUtils.isEmpty(ac);
            } else if (info.isChinaTelecom()) {
                String ac = PhonePaymentHelper.getAppCodeForPrice(this, mCost);
                return !TextUtils.isEmpty(ac);
            } else if (info.isChinaUnicom()) {
                String ac = UnicomPaymentUtils.getAppCodeForPrice(this, mCost);
                return !TextUtils.isEmpty(ac);
            }
        }
        return false;
    }
    
    @Override
    protected int getNeedPay() { return mNeedPay; }
    
    @Override
    protected String getOrderId() { return mOrderId; }
    
    @Override
    protected PaymentFragment44 getPaymentFragment() {
    	return mPaymentFragment;
    }
    
    @Override
    protected boolean preCheckPayment() {
    	// Returning false stops the normal payment path, since the balance path has just been
    	// started instead.
    	if (mPaidByBalance) {
    		mPaymentFragment.payByBalance();
    		return false;
    	}
    	return true;
    }
    
    @Override
    protected void onContentViewSet() {
    	super.onContentViewSet();
    	
    	mPaymentFragment = (PaymentFragment44) getSupportFragmentManager()
    	        .findFragmentById(AppResources.IdRes.clinicask_fragment_pay);
    	// Hidden from the start; getPaymentFragment returns null until this has run.
    	mPaymentFragment.hide();
    }
    
    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
    	super.onContinueCreate(savedInstanceState);
    	
    	setTitle(AppResources.StringRes.clinic_pay_activity_title);
    	queryBalance();
    }
    
    private void queryBalance() {
    	// The dialog is tagged "loading", and the reply, parsed as PhonePayInfo, goes to
    	// ClinicAppendPayCallback.
    	showDialog(AppResources.StringRes.loading, "loading");
    	ClinicAppendPayCallback callback = new ClinicAppendPayCallback(this);
        HttpOperation request = new ObjectRequest(ApiUrls.queryClinicAppendPayInfoUrl(), PhonePayInfo.class, callback);
        getScheduler().sendOperation(request);
    }
    
    @Override
    protected String getOrderTitle() {
    	return getString(AppResources.StringRes.clinic_phone_order_title);
    }
    
    @Override
    protected boolean shouldPayByBalance(Object result) {
    	return DeviceInfo.getInstance(this).isMobileAvailable();
    }
    
    @Override
    protected boolean shouldGotoPay(Object result) { return true; }
    
    @Override
    protected boolean needCreateNewOrder(int method) {
    	// An order is reused only when the same method is chosen again and an order id exists. For
    	// example, switching from method 1 to method 2 records 2 and returns true.
    	if (mMethod == method && !TextUtils.isEmpty(mOrderId)) {
    		return false;
    	} else {
    		mMethod = method;
	    	return true;
    	}
    }
    
    @Override
    protected boolean didPaidByBalance(Object result) {
    	// The result must be a PaymentOrder; its fields replace the order id, the balance flag and
    	// the amount due.
    	PaymentOrder order = (PaymentOrder) result;
    	mOrderId = order.orderId;
    	mPaidByBalance = order.paidByBalance;
    	mNeedPay = order.needPay;
    	return mPaidByBalance;
    }
    
    @Override
    protected HttpOperation getCreateOrderOperation(String url, HttpOperation.OperationCallback callback) {
    	return new AddOrderRequest(url, mProblemId, callback);
    }
    
    @Override
    protected HttpOperation getBalancePayOperation(HttpOperation.OperationCallback callback) {
    	return new PaidByBalanceRequest(mProblemId, mNeedPay, callback);
    }
    
    @Override
    protected Order.OrderType getOrderType() {
        // 门诊问医生支付。
        return Order.OrderType.ORDER_TYPE_PROBLEM;
    }
}
