/*
 * Shows the payment methods for one order and carries the chosen payment through to a final
 * result, which it reports through a PaymentListener. A tap records mCurPayMethod and calls
 * startPayment. That asks the listener whether payment may go ahead, then either runs the
 * listener's balance operation or lets gotoPay dispatch to UnionPay, phone-card recharge, carrier
 * billing or Alipay. Success from Alipay, the WAP page, the UnionPay broadcast, balance pay and
 * non-Unicom carrier billing leads to checkOrderStatus, where the server confirms whether the
 * order is paid. Carrier payment info keyed by cost and order id is removed whenever the order id
 * is replaced or the fragment is destroyed.
 */
package me.garsavio.Common.Fragment.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Payment.AliPayProcessor;
import me.garsavio.Common.Activities.Payment.PayViaWapActivity;
import me.garsavio.Common.Activities.Payment.UnionPay.UnionPayActivity;
import me.garsavio.Common.Activities.UserCenter.RechargePhonePayActivity;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.TelecomPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.UnicomPayment;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.medical.order.OrderHelper;
import me.garsavio.Common.request.OrderInfoRequest;
import me.garsavio.Common.request.PaidByBalanceRequest;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.G7Annotation.Binding.Action;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr="fragment_payment_44")
public class PaymentFragment44 extends CYDoctorNetworkFragment implements AliPayProcessor.AliPayListener, PhonePaymentRequest.PaymentCallback {
	/**
	 * Method codes stored in mCurPayMethod and passed to onCheckPaymentPrerequisite. gotoPay
	 * handles the first four; GARSAVIO_BALANCE_PAY reaches its default branch and does nothing
	 * there.
	 */
	public static final int ALIPAY = 1;
	public static final int UNION_PAY = 2;
	public static final int PHONE_PAY = 3;
	public static final int PHONE_BALANCE_PAY = 4;
	
	/**
	 * Tag of the progress dialog shown during China Mobile and Telecom billing, dismissed in
	 * paymentReturned(boolean, String). It is separate from the "pay" tag used by balance pay and
	 * the "checking" tag used by the status lookup.
	 */
	protected static final String DIALOG_SUBMITING = "paying";
	
	public static final int GARSAVIO_BALANCE_PAY = 5;
	
	public static final String PAY_METHOD_UNIONPAY = "unionpay";
    public static final String PAY_METHOD_ALIPAY = "alipay";
    public static final String PAY_METHOD_BALANCE = "balance";
    public static final String PAY_METHOD_CHINA_MOBILE = "mobile";
    public static final String PAY_METHOD_UNICOM = "unicom";
    public static final String PAY_METHOD_UNICOM_WO = "unicomwo";
    public static final String PAY_METHOD_TELECOM = "telecom";

	
	@ViewBinding(idStr="payment_textview_user_balance_text")
	protected TextView mBalanceHintView;
	
	@ViewBinding(click="payByBalance", idStr="frag_payment_textview_pay_with_balance")
	protected View mPayByBalanceButton;
	
	@ViewBinding(idStr="payment_layout_paymethods")
	protected View mMethodListLayout;
	
	@ViewBinding(idStr="payment_textview_phonepay")
	protected View mPhonePayButton;

	@ViewBinding(idStr="payment_textview_unionpay")
	protected View mUnionPayButton;

	@ViewBinding(idStr="payment_textview_alipay")
	protected View mAliPayButton;
	
	@ViewBinding(idStr="payment_textview_phonebalancepay")
	protected TextView mPhoneBalancePayButton;
	
	/**
	 * mPayAmount goes to Alipay, the WAP page and phone-card recharge. mCost goes to carrier
	 * billing and is also part of the key for the carrier payment info removed later.
	 */
	protected int mPayAmount = 0;
	protected int mCost = 0;
	/**
	 * An empty id means no order exists yet (see needCreateNewOrder).
	 */
	protected String mOrderId = "";
	protected String mOrderTitle = "";
	
	protected OrderHelper.OrderType mOrderType = OrderHelper.OrderType.ORDER_TYPE_PROBLEM;
	
	protected String mBalanceHint = "";
	
	/**
	 * When true, the balance button replaces the method list, and startPayment pays from balance
	 * whatever method code is set.
	 */
	protected boolean mPayByBalance = false;
	protected int mCurPayMethod = ALIPAY;
	
	/**
	 * Defaults only: onAttach overwrites these from build resources, and the setters combine the
	 * caller's flag with the same build flag.
	 */
	protected boolean mCanShowAliPay = true;
	protected boolean mCanShowUnionPay = true;
	protected boolean mCanShowPhonePay = false;
	protected boolean mCanShowPhoneBalancePay = false;
	
	protected boolean mNeedSuccBroadcast = true;
	/**
	 * Must be set through setOnPaymentListener before any payment starts, because startPayment and
	 * every result path call it directly.
	 */
	PaymentListener mPaymentListener = null;
	
	/**
	 * Host hooks: decide whether a given method code may proceed, build the balance-pay HTTP
	 * operation around the supplied callback, and receive the final success flag.
	 */
	public static interface PaymentListener {
		public boolean onCheckPaymentPrerequisite(int method);
		public HttpOperation getBalancePayOperation(HttpOperation.OperationCallback callback);
		public void onPaymentReturn(boolean success);
	}

	/**
	 * Called by BalancePayCallback with the operation data. A null result or succeed false becomes
	 * failure, and either way the outcome goes through paymentReturned(boolean, String), so
	 * success is confirmed by the order-status check.
	 */
	protected void balancePaymentReturned(Object data) {
		PaidByBalanceRequest.PaidByBalanceResult result = (PaidByBalanceRequest.PaidByBalanceResult)data;
		paymentReturned(result != null && result.succeed, "");
	}
	
	/**
	 * Shared click handler for the four method buttons; any id other than UnionPay, phone-card or
	 * phone-balance is treated as Alipay.
	 */
	@MethodId(idStr = {"payment_textview_alipay",
			   "payment_textview_unionpay",
			   "payment_textview_phonepay",
			   "payment_textview_phonebalancepay"})
	private void onPayBtnClicked(View v) {
		if (v.getId() == AppResources.IdRes.payment_textview_unionpay) {
			mCurPayMethod = UNION_PAY;
		} else if (v.getId() == AppResources.IdRes.payment_textview_phonepay) {
			mCurPayMethod = PHONE_PAY;
		} else if (v.getId() == AppResources.IdRes.payment_textview_phonebalancepay) {
			mCurPayMethod = PHONE_BALANCE_PAY;
			// On China Mobile the order id is cleared, so needCreateNewOrder returns true
			// afterwards.
			if (DeviceInfo.getInstance(getActivity()).isChinaMobile())  {
				mOrderId = "";
			}
		} else {
			mCurPayMethod = ALIPAY;
		}
		startPayment();
	}
	
	/**
	 * The "pay" dialog is shown first so that BalancePayCallback has a dialog to dismiss on either
	 * path. The listener builds the request, and BalancePayCallback routes its outcome.
	 */
	public void payByBalance() {
		showDialog(new ProgressDialogFragment().setTitle(this.getString(AppResources.StringRes.submitting)), "pay");
		HttpOperation op = this.mPaymentListener.getBalancePayOperation(new BalancePayCallback(this));
		op.sendOperation(getScheduler());
	}
	
	/**
	 * The state-loss variant lets the dialog appear even after the fragment's state has been
	 * saved, as can happen when this is called from onActivityResult.
	 */
	public void checkOrderStatus() {
		ProgressDialogFragment df = new ProgressDialogFragment().setTitle(
				getString(AppResources.StringRes.redirecting_back));
		showDialogAllowingStateLoss(df, "checking");

		new OrderInfoRequest(mOrderId, OrderHelper.getOrderType(mOrderType), new FragmentOrderCheckCallback(this)).sendOperation(getScheduler());
	}

	public void gotoPay() {
		switch (mCurPayMethod) {
		case UNION_PAY:
			// UnionPay receives the order id, type and broadcast flag under short extra keys; the
			// payment_succeed handler below matches broadcasts on the same h14 order-id key.
			ActivityNavigator.open(this, UnionPayActivity.class, 
					"h14", mOrderId, "hw19", mOrderType, "hw23", mNeedSuccBroadcast);
			break;
		case PHONE_PAY:
			ActivityNavigator.open(this, RechargePhonePayActivity.class, "hp18", mPayAmount);
			break;
		case PHONE_BALANCE_PAY:
			// Carriers are tried in order: China Mobile, then Telecom, then Unicom, each needing
			// both a SIM match and canPay for mCost. For example, a Telecom SIM whose canPay is
			// false falls through to the Unicom test and then to the toast.
			if (DeviceInfo.getInstance(getActivity()).isChinaMobile() && LiandongPaymentRequest.sharedInstance().canPay(mCost, getActivity())) {
				showDialog("正在支付", DIALOG_SUBMITING);
				LiandongPaymentRequest.sharedInstance().pay(mCost, mOrderId, null, this, this);
			} else if (DeviceInfo.getInstance(getActivity()).isChinaTelecom() && TelecomPaymentRequest.sharedInstance().canPay(mCost, getActivity())) {
				showDialog("正在支付", DIALOG_SUBMITING);
				TelecomPaymentRequest.sharedInstance().pay(mCost, mOrderId, mOrderId, this, this);
			} else if (DeviceInfo.getInstance(getActivity()).isChinaUnicom() && UnicomPayment.sharedInstance(getActivity()).canPay(mCost, getActivity())) {
				// Unicom gets no progress dialog, and its result skips the status check in
				// paymentReturned.
				UnicomPayment.sharedInstance(getActivity()).pay(mCost, mOrderId, mOrderId, this, this);
			} else {
				showToast(String.format(Locale.CHINA, "手机支付暂不支持金额%d元", mCost));
			}
			break;
		case ALIPAY:
			if (!AliPayProcessor.aliPayExist(getActivity())) {
				// without the Alipay app, pay through the WAP page (request code 67)
				ActivityNavigator.openForResult(this, 67, PayViaWapActivity.class, "g9", String.valueOf(mPayAmount),
						"z0", mOrderId, "z4", 0, "d5", this.mOrderTitle);
			} else {
				// When the Alipay app is present, the result comes back through onAliPayReturn.
				AliPayProcessor processor = new AliPayProcessor(getActivity(),
						mOrderId, mOrderTitle, mPayAmount,
						this);
				processor.pay();
			}
			break;
		default:
			break;
		}
	}
	
	public void hide() {
		getView().setVisibility(View.GONE);
	}

	/**
	 * True for a null or empty order id.
	 */
	public boolean needCreateNewOrder() {
		return TextUtils.isEmpty(mOrderId);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both carrier handlers see every activity result first. Only request code 67 is handled
		// here: RESULT_OK triggers the status check and any other code reports failure.
		TelecomPaymentRequest.sharedInstance().onActivityResult(requestCode, data, this.getActivity(), mOrderId);
		LiandongPaymentRequest.sharedInstance().onActivityResult(requestCode, resultCode, data, this.getActivity(), mOrderId, OrderHelper.getOrderType(mOrderType));
		if (requestCode == 67) {
			if (resultCode == Activity.RESULT_OK) {
				checkOrderStatus();
			} else {
				this.mPaymentListener.onPaymentReturn(false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAliPayReturn(boolean success) {
		if (success) {
			checkOrderStatus();
		} else {
			this.mPaymentListener.onPaymentReturn(false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Build-resource flags decide which methods may show; phone-balance pay shows if any of
		// the three carrier flags is on.
		mCanShowAliPay = this.getResources().getBoolean(AppResources.BuildResourceIds.show_alipay);
		mCanShowUnionPay = this.getResources().getBoolean(AppResources.BuildResourceIds.show_unionpay);
		mCanShowPhonePay = this.getResources().getBoolean(AppResources.BuildResourceIds.show_phone_card_pay);
		mCanShowPhoneBalancePay = this.getResources().getBoolean(AppResources.BuildResourceIds.show_cmcc_pay) ||
								  this.getResources().getBoolean(AppResources.BuildResourceIds.show_unicom_pay) ||
								  this.getResources().getBoolean(AppResources.BuildResourceIds.show_telecom_pay);
	}

	@Override
	public void onDestroy() {
		// Like setOrderId, removes carrier payment info for the current cost and order, and only
		// when an order id exists.
		if (!TextUtils.isEmpty(mOrderId)) {
			TelecomPaymentRequest.sharedInstance().removePaymentInfo(mCost, mOrderId, mOrderId);
			LiandongPaymentRequest.sharedInstance().removePaymentInfo(mCost, mOrderId, mOrderId);
			UnicomPayment.sharedInstance(getActivity()).removePaymentInfo(mCost, mOrderId, mOrderId);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies visibility and labels each time the fragment resumes, which requires the bound
		// views.
		refreshView();
	}
	
    /**
     * Takes a View, as the balance button's click handler does. It records GARSAVIO_BALANCE_PAY
     * and goes through startPayment, which calls the no-argument payByBalance when mPayByBalance
     * is set.
     */
    public void payByBalance(View v) {
    	mCurPayMethod = GARSAVIO_BALANCE_PAY;
    	startPayment();
    }

	@Action(action = "payment_succeed")
	public void paymentReturned(Context context, Intent intent) {
		// Broadcasts for other orders are ignored. If hw22 is true the status is checked;
		// otherwise, if hw24 is true, Alipay is tried; otherwise failure is reported.
		if (intent.getStringExtra("h14").equals(mOrderId)) {
			if (intent.getBooleanExtra("hw22", false)) {
				checkOrderStatus();
			} else if (intent.getBooleanExtra("hw24", false)) {
				mCurPayMethod = ALIPAY;
				gotoPay();
			} else {
				this.mPaymentListener.onPaymentReturn(false);
			}
		}
	}

	/**
	 * Receives carrier-billing results as the PhonePaymentRequest callback, and balance results
	 * through balancePaymentReturned.
	 */
	@Override
	public void paymentReturned(boolean success, String message) {
		dismissDialog(DIALOG_SUBMITING);
		
		// Unicom phone-balance results go straight to the listener. Other successes are confirmed
		// with the server first, and failures are reported directly.
		if (mCurPayMethod == PHONE_BALANCE_PAY && DeviceInfo.getInstance(getActivity()).isChinaUnicom()) {
			this.mPaymentListener.onPaymentReturn(success);
		} else {
			if (success) {
				checkOrderStatus();
			} else {
				this.mPaymentListener.onPaymentReturn(success);
			}
		}
	}
	
    /**
     * The views must already be bound, so this runs from onResume. The phone-balance label and
     * icon follow the SIM: Mobile, then Telecom, otherwise Unicom.
     */
    public void refreshView() {
    	mPhoneBalancePayButton.setVisibility(mCanShowPhoneBalancePay ? View.VISIBLE : View.GONE);
    	if (DeviceInfo.getInstance(getActivity()).isChinaMobile()) {
        	mPhoneBalancePayButton.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.DrawableRes.icon_pay_mobile, 0, 0);
        	mPhoneBalancePayButton.setText("移动话费支付");
    	} else if (DeviceInfo.getInstance(getActivity()).isChinaTelecom()) {
        	mPhoneBalancePayButton.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.DrawableRes.icon_pay_telecom, 0, 0);
        	mPhoneBalancePayButton.setText("电信话费支付");
    	} else {
        	mPhoneBalancePayButton.setCompoundDrawablesWithIntrinsicBounds(0, AppResources.DrawableRes.icon_pay_unicom, 0, 0);
        	mPhoneBalancePayButton.setText("联通话费支付");
    	}
    	mPhonePayButton.setVisibility(mCanShowPhonePay ? View.VISIBLE : View.GONE);
    	mUnionPayButton.setVisibility(mCanShowUnionPay ? View.VISIBLE : View.GONE);
    	mAliPayButton.setVisibility(mCanShowAliPay ? View.VISIBLE : View.GONE);
    	
    	mBalanceHintView.setText(mBalanceHint);
    	
    	if (mPayByBalance) {
    		mPayByBalanceButton.setVisibility(View.VISIBLE);
    		mMethodListLayout.setVisibility(View.GONE);
    	} else {
    		mPayByBalanceButton.setVisibility(View.GONE);
    		mMethodListLayout.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * May be called before the views exist; the stored hint is applied later in refreshView.
     */
    public void setBalanceHint(String hint) {
    	mBalanceHint = hint;
    	if (mBalanceHintView != null) {
    		mBalanceHintView.setText(mBalanceHint);
    	}
    }
	
	/**
	 * The stored flag is canShow AND the build flag, and refreshView applies it. The null check
	 * allows calls before the views are bound, but the fragment must be attached for getResources.
	 */
	public void setCanShowAliPay(boolean canShow) {
		this.mCanShowAliPay = canShow && this.getResources().getBoolean(AppResources.BuildResourceIds.show_alipay);
		if (this.mAliPayButton != null) {
			this.mAliPayButton.setVisibility(canShow ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setCanShowPhoneBalancePay(boolean canShow) {
		this.mCanShowPhoneBalancePay = canShow && (
				this.getResources().getBoolean(AppResources.BuildResourceIds.show_cmcc_pay) ||
				this.getResources().getBoolean(AppResources.BuildResourceIds.show_unicom_pay) ||
				this.getResources().getBoolean(AppResources.BuildResourceIds.show_telecom_pay));
		if (this.mPhoneBalancePayButton != null) {
			this.mPhoneBalancePayButton.setVisibility(canShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setCanShowPhonePay(boolean canShow) {
		this.mCanShowPhonePay = canShow && this.getResources().getBoolean(AppResources.BuildResourceIds.show_phone_card_pay);
		if (this.mPhonePayButton != null) {
			this.mPhonePayButton.setVisibility(canShow ? View.VISIBLE : View.GONE);
		}
	}

	public void setCanShowUnionPay(boolean canShow) {
		this.mCanShowUnionPay = canShow && this.getResources().getBoolean(AppResources.BuildResourceIds.show_unionpay);
		if (this.mUnionPayButton != null) {
			this.mUnionPayButton.setVisibility(canShow ? View.VISIBLE : View.GONE);
		}
	}
	
	public void setNeedSuccBroadcast(boolean need) {
		this.mNeedSuccBroadcast = need;
	}

	public void setOnPaymentListener(PaymentListener listener) {
		this.mPaymentListener = listener;
	}
	
	/**
	 * Removes carrier info keyed by the old id and the current mCost before replacing the id.
	 */
	public void setOrderId(String orderId) {
		if (!TextUtils.isEmpty(mOrderId)) {
			TelecomPaymentRequest.sharedInstance().removePaymentInfo(mCost, mOrderId, mOrderId);
			LiandongPaymentRequest.sharedInstance().removePaymentInfo(mCost, mOrderId, mOrderId);
			UnicomPayment.sharedInstance(getActivity()).removePaymentInfo(mCost, mOrderId, mOrderId);
		}
		mOrderId = orderId;
	}

	public void setOrderTitle(String title) {
		this.mOrderTitle = title;
	}

	public void setOrderType(OrderHelper.OrderType orderType) {
		this.mOrderType = orderType;
	}
	
	public void setPayAmount(int payAmount) {
		mPayAmount = payAmount;
	}
	
	/**
	 * Unlike the other setters, this touches the views without a null check, so it needs the views
	 * to be bound already.
	 */
	public void setPayByBalance(boolean byBalance) {
		mPayByBalance = byBalance;
		if (mPayByBalance) {
    		mPayByBalanceButton.setVisibility(View.VISIBLE);
    		mMethodListLayout.setVisibility(View.GONE);
    	} else {
    		mPayByBalanceButton.setVisibility(View.GONE);
    		mMethodListLayout.setVisibility(View.VISIBLE);
    	}
	}
	
	public void setPayCost(int cost) {
		mCost = cost;
	}

	public void show() {
		getView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * If the prerequisite check returns false, nothing happens. With mPayByBalance set, the
	 * current method code is still passed to the check, but balance pay is what runs.
	 */
	public void startPayment() {
		if (mPaymentListener.onCheckPaymentPrerequisite(mCurPayMethod)) {
			if (!mPayByBalance) {
				gotoPay();
			} else {
				payByBalance();
			}
		}
	}
}
