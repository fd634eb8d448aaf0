/*
 * Shows a payment panel where the user picks how to pay for an order. It gathers order data
 * through setters, then runs checks when Pay is tapped and sends the payment to one of four
 * routes: account balance, the Alipay app, Alipay web, or carrier phone billing. Results come back
 * through the Alipay, phone-payment and activity-result callbacks and are passed on to the host's
 * PaymentListener. The chosen method is saved in preferences under "p1" when the view is destroyed
 * and restored in initView. The setters and setOnPaymentListener must run before startPayment, and
 * refreshView reads the flags and amount they set.
 */
package me.garsavio.Common.Fragment.Payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Payment.AliPayProcessor;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Payment.PhoneBalancePayment.LiandongPaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.PhonePaymentRequest;
import me.garsavio.Common.Payment.PhoneBalancePayment.TelecomPaymentRequest;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.cache.AppConfigManager;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.OrderInfoRequest;
import me.garsavio.Common.request.PaidByBalanceRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Fragment.G7Fragment;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.Router;

@Deprecated
@PageId(idStr="fragment_payment")
public class PaymentFragment extends G7Fragment implements RadioGroup.OnCheckedChangeListener ,
		AliPayProcessor.AliPayListener, PhonePaymentRequest.PaymentCallback{

	/**
	 * Tag of the progress dialog opened by the phone-pay branch of startPayment and closed in
	 * paymentReturned.
	 */
	protected static final String DIALOG_SUBMITING = "paying";
	/**
	 * These codes are stored under the "p1" preference and turned into radio-button selections by
	 * showPayMethod.
	 */
	private static final int PAY_METHOD_ALIAPP = 1;
    private static final int PAY_METHOD_ALIWAP = 2;
    private static final int PAY_METHOD_SMS = 3;
    private static final int PAY_METHOD_PHONE = 4;

    @ViewBinding(idStr="payment_layout_paymethods")
    private View mPayMethodsList;
    @ViewBinding(idStr="payment_textview_user_balance_text")
	private TextView mBalanceView;
    @ViewBinding(idStr="paymethod_radio_group")
    private RadioGroup mRadioGroup;

    @ViewBinding(idStr="frag_payment_textview_phone")
    private TextView mPhoneView;
    @ViewBinding(idStr="paymethod_layout_alipay_app")
    private View mAliPayAppView;
    @ViewBinding(idStr="paymethod_layout_alipay_web")
    private View mAliPayWebView;
    @ViewBinding(idStr="paymethod_layout_smspay")
    private View mSmsPayView;
    @ViewBinding(idStr="paymethod_layout_phonepay")
    private View mPhonePayView;
    @ViewBinding(idStr="divider3")
    private View mPhonePaySeparator;

	/**
	 * Only refreshView reads this; the phone row appears when this is true and canPayByPhone
	 * accepts mTotalAmount.
	 */
	protected boolean mCanShowPhonePay;
	private OperationManager mScheduler = null;
	private String mOrderId;
	private String mOrderType;
	private String mProblemId;
	private String mOrderTitle;
	/**
	 * When true, startPayment goes straight to payWithBalance and refreshView hides the method
	 * list.
	 */
	private boolean mPayByBalance; // 是否是余额支付
	// for payment
	private int mTotalAmount = 0; // 用户需要付的总额
	/**
	 * Amount passed to both Alipay flows.
	 */
	private int mPayAmount = 0; // 从支付宝支付的那一部分
	/**
	 * When true, startPayment picks the Alipay app or web by itself, depending on whether the app
	 * is installed.
	 */
	private boolean mAutoDetectAlipay = false; // 是否自动侦测用户是否安装了支付宝
	/**
	 * Flipped by onClickAgreeTerms; while it is false, prePaymentCheck blocks every payment.
	 */
	private boolean mAgreeChecked = true; // 我同意向医生提供信息并支付的checkbox是否选中
    private int mCurPayMethod;

	/**
	 * Used without a null check in startPayment and the result callbacks, so it must be set first.
	 */
	PaymentListener mPaymentListener = null;

	/**
	 * Created lazily on first use, then reused for the balance and order-check requests.
	 */
	private OperationManager getScheduler() {
		if (mScheduler == null) mScheduler = new OperationManager(getActivity());
		return mScheduler;
	}

	/**
	 * The two Alipay methods and PAY_METHOD_PHONE have their own radio button here; any other
	 * value, including 0, checks the SMS button.
	 */
	private void showPayMethod(int method) {
        int resId = 0;
        switch (method) {
            case PAY_METHOD_ALIAPP:
                resId = AppResources.IdRes.paymethod_radio_alipay_app;
                break;
            case PAY_METHOD_ALIWAP:
                resId = AppResources.IdRes.paymethod_radio_alipay_web;
                break;
            case PAY_METHOD_PHONE:
                resId = AppResources.IdRes.paymethod_radio_phonepay;
                break;
            default:
                resId = AppResources.IdRes.paymethod_radio_smspay;
                break;
        }
        // The id is looked up inside the radio group, so each id from the switch must belong to a
        // button in that group.
        RadioButton rb = (RadioButton) mRadioGroup.findViewById(resId);
        rb.setChecked(true);
    }

	/**
	 * Hide this fragment
	 */
	public void hide() {
		getView().setVisibility(View.GONE);
	}
	
	@Override
	protected void initView(View root) {
		super.initView(root);

        String phone = AppConfigManager.getInstance().getContactNumber();
        if (!TextUtils.isEmpty(phone)) {
            mPhoneView.setText(phone);
        }

        // On first use nothing is stored yet, so the Alipay app is selected by default.
        mCurPayMethod = PreferenceUtils.get(getAppContext(), "p1", PAY_METHOD_ALIAPP);
        showPayMethod(mCurPayMethod);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The telecom request sees every activity result first, along with the current order id.
        TelecomPaymentRequest.sharedInstance().onActivityResult(requestCode, data, getActivity(), mOrderId);
        super.onActivityResult(requestCode, resultCode, data);

        /// payment

        if (requestCode == 67) {
            if (resultCode == Activity.RESULT_OK) {
                mPaymentListener.onPaymentReturn(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onAliPayReturn(boolean success) {
		// The success flag is not used; instead a "checking" dialog is shown and the order state
		// is fetched with OrderInfoRequest.
		showDialogAllowingStateLoss(
				new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.redirecting_back)),
				"checking");

		OrderInfoRequest task = new OrderInfoRequest(
				mOrderId,
				mOrderType,
				new OrderCheckCallback(this));
		getScheduler().sendOperation(task);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An id that matches none of the buttons leaves this at 0, which showPayMethod turns into
        // the SMS button.
        int method = 0;
		if (i == AppResources.IdRes.paymethod_radio_alipay_app) {
            method = PAY_METHOD_ALIAPP;
		} else if (i == AppResources.IdRes.paymethod_radio_alipay_web) {
            method = PAY_METHOD_ALIWAP;
		} else if (i == AppResources.IdRes.paymethod_radio_smspay) {
            method = PAY_METHOD_SMS;
		} else if (i == AppResources.IdRes.paymethod_radio_phonepay) {
            method = PAY_METHOD_PHONE;
		}
        showPayMethod(method);
	}

	@MethodId(idStr="frag_payment_textview_iagree")
	protected void onClickAgreeTerms(View v) {
		mAgreeChecked = !mAgreeChecked;
		// Bounds must be set by hand because setCompoundDrawables draws nothing for a drawable
		// without bounds.
		Drawable checked = getResources().getDrawable(mAgreeChecked ?
				AppResources.DrawableRes.checkbox_select :
				AppResources.DrawableRes.checkbox_unselect);
		checked.setBounds(0, 0, checked.getIntrinsicWidth(), checked.getIntrinsicHeight());
		((TextView) v).setCompoundDrawables(checked, null, null, null);
	}

	@MethodId(idStr="frag_payment_textview_pay")
	protected void onClickPayment(View v) {
		startPayment();
	}

	@MethodId(idStr="frag_payment_textview_phone")
	protected void onClickPhone(View v) {
		// Dials whatever the view shows, which initView filled from the app config when that
		// number was non-empty.
		String phone = ((TextView) v).getText().toString();
		PhoneUtils.makeCall(getActivity(), phone);
	}

	@MethodId(idStr="frag_payment_textview_agreement")
	protected void onClickTerms(View v) {
		Router.open(getActivity(), "garsavio://clinic/terms/");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

        // Saves the last method so initView can select it again next time.
        PreferenceUtils.set(getAppContext(), "p1", mCurPayMethod);
	}

	protected void onPaymentReturn(boolean success) {
		mPaymentListener.onPaymentReturn(success);
	}

	protected void payViaAlipayApp() {
		// This fragment is passed as the listener, so the result arrives in onAliPayReturn.
		AliPayProcessor p = new AliPayProcessor(getActivity(), mOrderId, mOrderTitle, mPayAmount, this);
		p.pay();
	}

	protected void payViaAlipayWeb() {
		// The result comes back to onActivityResult with request code 67; the amount is sent as a
		// string.
		Router.openForResult(this, "garsavio://pay/wap/", 67,
				"g9", mPayAmount + "",
				"z0", mOrderId,
				"z4", 0,
				"d5", mOrderTitle
		);

	}

	protected void payWithBalance() {
		// The progress dialog is tagged "pay", and the result is handled by PayResultCallback.
		showDialog(
				new ProgressDialogFragment().setTitle(getString(AppResources.StringRes.submitting)),
				"pay");
		PaidByBalanceRequest task = new PaidByBalanceRequest(mProblemId, mTotalAmount,
				new PayResultCallback(this));
		getScheduler().sendOperation(task);
	}

	@Override
	public void paymentReturned(boolean success, String responseDecription) {
		// Closes the dialog that startPayment opened before a carrier payment.
		dismissDialog(DIALOG_SUBMITING);
		mPaymentListener.onPaymentReturn(success);
	}

	protected boolean prePaymentCheck() {
		// The agreement is checked before the order type; each failure shows its own toast and
		// returns false.
		if (!mAgreeChecked) {
			showToast(AppResources.StringRes.check_agree);
		} else if (TextUtils.isEmpty(mOrderType)) {
			showToast(AppResources.StringRes.payment_order_type_invalid);
		} else {
			return true;
		}
		return false;
	}

	public void refreshView() {
		// In balance or auto-detect mode there is nothing to choose, so the method list is hidden.
		if (mPayByBalance) {
			mPayMethodsList.setVisibility(View.GONE);
		} else if (mAutoDetectAlipay) {
			mPayMethodsList.setVisibility(View.GONE);
		} else {
			mPayMethodsList.setVisibility(View.VISIBLE);
		}

        // For example, with mCanShowPhonePay false the row and its divider stay hidden whatever
        // the amount is.
        if (mCanShowPhonePay && PhonePaymentRequest.canPayByPhone(mTotalAmount, getActivity())) {
            mPhonePaySeparator.setVisibility(View.VISIBLE);
            mPhonePayView.setVisibility(View.VISIBLE);
        } else {
            mPhonePaySeparator.setVisibility(View.GONE);
            mPhonePayView.setVisibility(View.GONE);
        }
	}

	public void setAutoDetectAlipay(boolean auto) {
		this.mAutoDetectAlipay = auto;
	}
	
	public void setCanShowPhonePay(boolean show) {
		this.mCanShowPhonePay = show;
	}

	public void setHintText(String hint) {
		mBalanceView.setText(hint);
	}

	public void setOnPaymentListener(PaymentListener listener) {
		mPaymentListener = listener;
	}

	public void setOrderId(String orderId) {
		this.mOrderId = orderId;
	}

	public void setOrderTitle(String orderTitle) {
		mOrderTitle = orderTitle;
	}

	public void setOrderType(String orderType) {
		this.mOrderType = orderType;
	}

	/**
	 * 实际的支付金额
	 */
	public void setPayAmount(int mPayAmount) {
		this.mPayAmount = mPayAmount;
	}

	/**
	 * 决定是余额支付还是第三方支付
	 */
	public void setPayByBalance(boolean byBalance) {
		this.mPayByBalance = byBalance;
	}

	public void setProblemId(String problemId) {
		this.mProblemId = problemId;
	}

	/**
	 * 决定最后要支付的总金额
	 */
	public void setTotalAmount(int mTotalAmount) {
		this.mTotalAmount = mTotalAmount;
	}

	public void show() {
		getView().setVisibility(View.VISIBLE);
	}

	public void startPayment() {
		// Local checks run before the host's prerequisite check, and either one can stop the
		// payment.
		if (!prePaymentCheck()) {
			return;
		}

		if (!mPaymentListener.onCheckPaymentPrerequisite()) {
			return;
		}

		if (mPayByBalance) {
			payWithBalance();
		} else {
			if (mAutoDetectAlipay) {
				if (AliPayProcessor.aliPayExist(getAppContext())) {
					payViaAlipayApp();
				} else {
					payViaAlipayWeb();
				}
			} else {
				// In manual mode the checked radio button decides the route, and the Alipay
				// branches also record it in mCurPayMethod.
				final int btnId = mRadioGroup.getCheckedRadioButtonId();
				if (btnId == AppResources.IdRes.paymethod_radio_alipay_app) {
					mCurPayMethod = PAY_METHOD_ALIAPP;
					payViaAlipayApp();
				} else if (btnId == AppResources.IdRes.paymethod_radio_alipay_web) {
					mCurPayMethod = PAY_METHOD_ALIWAP;
					payViaAlipayWeb();
				} else if (btnId == AppResources.IdRes.paymethod_radio_phonepay) {
                    mTotalAmount = 0;
                    // China Mobile is tried first through LiandongPaymentRequest, then China
                    // Telecom; if neither carrier can pay, no dialog opens and nothing happens.
                    if (DeviceInfo.getInstance(getActivity()).isChinaMobile() && LiandongPaymentRequest.sharedInstance().canPay(mTotalAmount, getActivity())) {
                        showDialog("正在支付", DIALOG_SUBMITING);
                        LiandongPaymentRequest.sharedInstance().pay(mTotalAmount, mOrderId, this.mOrderId, this, this);
                    } else if (DeviceInfo.getInstance(getActivity()).isChinaTelecom() && TelecomPaymentRequest.sharedInstance().canPay(mTotalAmount, getActivity())) {
                        showDialog("正在支付", DIALOG_SUBMITING);
                        TelecomPaymentRequest.sharedInstance().pay(mTotalAmount, mOrderId, mOrderId,this ,this);
                    }
                } else {
                    showToast("这个还没有实现");
                }
			}
		}
	}

	/**
	 * Host contract: onCheckPaymentPrerequisite can stop a payment before it starts, and
	 * onPaymentReturn receives the final outcome.
	 */
	public interface PaymentListener {
		public boolean onCheckPaymentPrerequisite();
		public void onPaymentReturn(boolean success);
	}

}
