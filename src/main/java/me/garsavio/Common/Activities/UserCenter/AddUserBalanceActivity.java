/*
 * Lets the user top up an account balance through an embedded payment fragment. onContinueCreate
 * configures the fragment and registers this activity as its listener; the fragment's prerequisite
 * check then validates the typed amount and, while no order id is held, submits a balance order
 * instead of allowing payment. onPaymentReturn shows a result dialog, and only the success dialog
 * gets a dismiss listener.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Locale;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.CYDialogFragment;
import me.garsavio.Common.Dialog.PaymentResultDialogFragment;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Fragment.Payment.PaymentFragment;
import me.garsavio.Common.request.BalanceAddOrderRequest;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@Deprecated
@PageId(idStr="activity_add_user_balance")
@Route(url="garsavio://usercenter/balance/add/")
public class AddUserBalanceActivity extends CYSupportNetworkActivity implements PaymentFragment.PaymentListener {
	/**
	 * Read under key g13; only used to fill the remaining-balance hint.
	 */
	@PrefKey(key = "g13")
	private int mBalance;
	@ViewBinding(idStr = "userbalance_edittext_amount")
	private EditText mEditText;
	/**
	 * Package-visible and empty at first; payment may proceed only once it holds a non-empty
	 * value, and nothing in this class sets it.
	 */
	String mOrderId;
	PaymentFragment mPaymentFragment;

	/**
	 * Shows a progress dialog tagged "submitting" before the request goes out; the callback
	 * receives this activity.
	 */
	private void putNewOrder(int amount) {
		showDialog(new ProgressDialogFragment().setTitle(this.getString(AppResources.StringRes.submitting)), "submitting");
		getScheduler().sendOperation(new BalanceAddOrderRequest(amount, new AddBalanceOperationCallback(this)));
	}

	@Override
	public boolean onCheckPaymentPrerequisite() {
		boolean bRet = false;
		String amountString = mEditText.getEditableText().toString();
		int amount = 0;
		try {
			// Empty text, letters or a number beyond int range such as "12345678901" all end here
			// with the invalid-amount toast and false.
			amount = Integer.parseInt(amountString);
		} catch(Exception e) {
			this.showToast(AppResources.StringRes.addbalance_invalid_amount);
			return bRet;
		}

		if (amount == 0) {
			this.showToast(AppResources.StringRes.addbalance_invalid_amount);
		} else if (amountString.length() > 9) {
			this.showToast(AppResources.StringRes.addbalance_you_are_too_rich);
		} else if (TextUtils.isEmpty(mOrderId)) {
			// First valid pass: the amount goes into the fragment and an order is requested, but
			// false is still returned so payment waits for the order id.
			mPaymentFragment.setPayAmount(amount);
			mPaymentFragment.setTotalAmount(amount);
			putNewOrder(amount);
		} else {
			bRet = true;
		}

		return bRet;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(AppResources.StringRes.addbalance_activity_title);

		mPaymentFragment = (PaymentFragment) getSupportFragmentManager().
				findFragmentById(AppResources.IdRes.addbalance_fragment_pay);
		mPaymentFragment.setOnPaymentListener(this);
		mPaymentFragment.setOrderTitle(this.getString(AppResources.StringRes.addbalance_order_title));
		mPaymentFragment.setHintText(String.format(Locale.getDefault(), this.getString(AppResources.StringRes.payment_balance_remain),
				mBalance));
		mPaymentFragment.setOrderType("recharge");
		mPaymentFragment.refreshView();
	}

	@Override
	public void onPaymentReturn(boolean succuess) {
		if (succuess) {
			// 支付成功。
			CYDialogFragment dialogFragment = new PaymentResultDialogFragment().
					setResult(true).setDuration(1500L);
			dialogFragment.setOnDismissListener(new AddBalanceDismissListener(this));
			this.showDialog(dialogFragment, "result");
		} else {
			// 支付失败。
			this.showDialog(new PaymentResultDialogFragment().setResult(false).setDuration(1500L),
					"result");
		}
	}
}
