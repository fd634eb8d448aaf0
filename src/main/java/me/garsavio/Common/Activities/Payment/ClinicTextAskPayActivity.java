/*
 * Payment screen for a paid text question to a clinic, or for paying an already queued problem,
 * chosen by whether mQueuedProblemId is set. On create it hides the payment fragment, sets
 * mNeedPay to mPrice and requests the clinic text pay info. didPaidByBalance stores the order id,
 * problem id and amount due from the order result, and paymentSuccess uses that problem id either
 * to open the problem detail page or to return it to the caller. Balance payment is never chosen
 * here, and phone-balance payment depends on the carrier having an app code for mCost.
 */
package me.garsavio.Common.Activities.Payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.AskDoctor.MineProblemDetailActivity;
import me.garsavio.Common.Fragment.Payment.PaymentFragment44;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongUtilsManager;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentHelper;
import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPaymentUtils;
import me.garsavio.Common.medical.payment.Order;
import me.garsavio.Common.medical.payment.PhonePayInfo;
import me.garsavio.Common.model.PaymentOrder;
import me.garsavio.Common.net.ApiUrls;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.Common.request2.CreatePaidProblemRequest;
import me.garsavio.Common.request2.CreateProblemOrderRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

/**
 *
 * 门诊问医生支付界面
 *
 */
@PageId(idStr = "activity_clinic_ask_pay")
@LoginRoute(url = "garsavio://account/register/")
@Route(url = "garsavio://pay/clinic_text_problem/")
public class ClinicTextAskPayActivity extends PaymentBaseActivity {

	@PrefKey(key = "f2")
	protected int mClinicId = -1;
	@PrefKey(key = "g9")
	protected int mPrice = 6;
	@PrefKey(key = "z7")
	protected String mAskContent = "";
	@PrefKey(key = "hp21")
	protected boolean mGotoMyProblem = false;

	@PrefKey(key = "hp19")
	protected String mQueuedProblemId;

	protected boolean mPaidByBalance = false;
	protected int mNeedPay = 0;
	/**
	 * Price that canShowPhoneBalancePay looks up in the carrier app-code tables.
	 */
	protected int mCost = 0;

	protected String mProblemId;
	protected String mOrderId;
	protected int mMethod;
	PaymentFragment44 mPaymentFragment;

	@Override
	protected boolean canShowPhonePay() {
		return false;
	}

	@Override
	protected boolean canShowPhoneBalancePay() {
		// True only with a mobile network and a known carrier whose app-code lookup for mCost
		// gives a non-empty code.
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
	protected boolean preCheckPayment() {
		return true;
	}

	@Override
	protected void onContentViewSet() {
		super.onContentViewSet();

		mPaymentFragment = (PaymentFragment44) getSupportFragmentManager().findFragmentById(
				AppResources.IdRes.clinicask_fragment_pay);
		mPaymentFragment.hide();
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);

		setTitle(AppResources.StringRes.clinic_pay_activity_title);
		// Initial amount due; didPaidByBalance replaces it with the server's needPay once an order
		// result arrives.
		mNeedPay = mPrice;
		queryBalance();
	}

	@Override
	protected void paymentSuccess() {
		// In both branches the problem id comes from the last order result. The "z7" extra is
		// never null: empty content is passed as an empty string.
		if (mGotoMyProblem) {
			ActivityNavigator.open(this, MineProblemDetailActivity.class,
                    "f1", mProblemId,
                    "h0", 8,
                    "g9", mPrice,
                    "z7", TextUtils.isEmpty(mAskContent) ? "" : mAskContent);
		} else {
			// Without navigation, the caller receives the problem id under "f1" with RESULT_OK.
			Intent intent = new Intent();
			intent.putExtra("f1", mProblemId);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private void queryBalance() {
		showDialog(
				new ProgressDialogFragment()
						.setTitle(getString(AppResources.StringRes.loading)),
				"loading");
		ClinicTextPayCallback callback = new ClinicTextPayCallback(this);
		HttpOperation request = new ObjectRequest(
				ApiUrls.queryClinicTextPayInfoUrl(), PhonePayInfo.class,
				callback);
		getScheduler().sendOperation(request);
	}

	@Override
	protected PaymentFragment44 getPaymentFragment() {
		return mPaymentFragment;
	}

	@Override
	protected int getNeedPay() {
		return mNeedPay;
	}

	@Override
	protected boolean shouldPayByBalance(Object result) {
		return false;
	}

	@Override
	protected boolean shouldGotoPay(Object result) {
		return true;
	}

	@Override
	protected boolean needCreateNewOrder(int method) {
		// An existing order is reused only when the method is unchanged and an order id is known;
		// otherwise the new method is remembered and true is returned.
		if (mMethod == method && !TextUtils.isEmpty(mOrderId)) {
			return false;
		} else {
			mMethod = method;
			return true;
		}
	}

	@Override
	protected boolean didPaidByBalance(Object result) {
		PaymentOrder order = (PaymentOrder) result;

		mOrderId = order.orderId;
		mProblemId = order.problemId;
		mPaidByBalance = order.paidByBalance;
		mNeedPay = order.needPay;
		return mPaidByBalance;
	}

	@Override
	protected String getOrderTitle() {
		return getString(AppResources.StringRes.clinic_phone_order_title);
	}

	@Override
	protected HttpOperation getCreateOrderOperation(String url,
			HttpOperation.OperationCallback callback) {
		// A queued problem takes precedence over the clinic id.
		if(!TextUtils.isEmpty(mQueuedProblemId)){
			return new CreatePaidProblemRequest(url, mQueuedProblemId, callback);
		}
		return new CreateProblemOrderRequest(url, mClinicId, callback);
	}

	@Override
	protected HttpOperation getBalancePayOperation(HttpOperation.OperationCallback callback) {
		return null;
	}

	@Override
	protected Order.OrderType getOrderType() {
		return Order.OrderType.ORDER_TYPE_PROBLEM;
	}

	@Override
	protected String getOrderId() {
		return mOrderId;
	}
}
