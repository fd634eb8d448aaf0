/*
 * Screen where the user picks normal registration, SMS registration, or login. The SMS path runs
 * in order: a fee-confirmation dialog, then sendSms stores the registration token in mRegToken and
 * texts it. startCheckRegResult shows a waiting dialog and posts CheckRegResultTask five seconds
 * later. fetchCheckRegResult then queries QuickRegisterRequest with that token unless
 * mIsRegFinished is set. The outcome dialogs lead to login, password recovery, waiting again, or
 * normal registration. The headline text depends on the c000 title or the an_from source passed
 * in.
 */
package me.garsavio.Common.Activities.Account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.Common.Dialog.SmsRegDialogFragment;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.Utility.StringUtils;
import me.garsavio.Common.medical.UserAccount;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.request2.QuickRegisterRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;
import me.garsavio.G7Annotation.router.Router;

@PageId(idStr="activity_register_selection")
@Route(url="garsavio://register/select/")
public class RegisterSelectionActivity extends LoginActivity40 {

	/*
	 * Constants
	 */

	public static final String ACTION_SMS_REG = "me.garsavio.Common.Activities.Account.RegisterSelectionActivity.ACTION_SMS_REG";

	private static final String DIALOG_TAG_SMSREG = "sms";

	private static final int MAX_TRY = 3;

	/*
	 * Params
	 */

	@PrefKey(key="c000")
	private String mTitle;

	/**
	 * When true, onContinueCreate hides the subtitle view.
	 */
	@PrefKey(key="c001")
	private boolean mHideSubtitle = false;

	@PrefKey(key="an_from")
	private String mFromSrc;

	/*
	 * Fields
	 */

	@ViewBinding(idStr="register_selection_textview_subtitle")
	private TextView mSubTitileView;

	/**
	 * Set by sendSms and read by fetchCheckRegResult, so sendSms must run before any result check.
	 */
	private String mRegToken;

	/**
	 * Created lazily by getHandler, so one handler is reused for every delayed check.
	 */
	private ContextHandler mHandler = null;

	/**
	 * While true, fetchCheckRegResult sends no further request.
	 */
	private boolean mIsRegFinished;


	/*
	 * Funcitons
	 */

	@MethodId(idStr="register_selection_button_normal")
	protected void onClickNormalRegister(View view) {
		// This screen is finished before the normal registration route opens, carrying the same
		// destination URL and bundle.
		finish();
		Router.open(this, "garsavio://account/register/", "an_login_url", getNextUrl(),
				"an_login_bundle", getNextBundle());
	}

	@MethodId(idStr="register_selection_button_sms")
	protected void onClickSmsRegister(View view) {
		// Warns that SMS registration is billed by the carrier at the normal message rate.
		// SendSmsDialogClickListener handles the buttons.
		showDialog(
				new AlertDialogFragment()
						.setMessage("通过短信免费注册会员会产生短信费用，短信费用由运营商收取，与您所在地区的普通短信一致（一般为0.1元/条）")
						.setButtons("确定", "取消")
						.setOnButtonClickListener(
								new SendSmsDialogClickListener(this)),
				"");
	}

	@MethodId(idStr="register_selection_button_login")
	protected void onClickLogin(View view) {
		finish();
		Router.open(this, "garsavio://account/login/", "an_login_url", getNextUrl(),
				"an_login_bundle", getNextBundle());
	}

	/**
	 * Shows the waiting dialog and schedules a registration result check.
	 */
	protected void startCheckRegResult() {
		SmsRegDialogFragment dialog = new SmsRegDialogFragment();
		showDialog(dialog, DIALOG_TAG_SMSREG);
		// The first result check runs 5000 ms after the waiting dialog appears.
		getHandler().postDelayed(new CheckRegResultTask(this), 5000);
	}

	protected void fetchCheckRegResult(int curTime) {
		// curTime is passed unchanged to SmsRegisterCallback.
		if (!mIsRegFinished) {
			getScheduler().sendOperation(
					new QuickRegisterRequest(mRegToken,
							new SmsRegisterCallback(this, curTime)));
		}
	}

	/**
	 * Waiting again shows a fresh waiting dialog and schedules another check five seconds later.
	 */
	protected void continueWaiting() {
		startCheckRegResult();
	}

	protected void onSmsRegisterOk(UserAccount result) {
		showDialog(new AlertDialogFragment()
				.setTitle(getString(R.string.register_selection_sms_ok))
				.setButtons(getString(R.string.go_on))
				.setCanCancel(false)
				.setOnButtonClickListener(
						new LoginDialogClickListener(this, result))
				, "");
	}

	protected void onSmsRegisterDuplicated() {
		showDialog(new AlertDialogFragment()
				.setTitle(
						getString(R.string.register_selection_sms_duplicated))
				.setMessage(
						getString(R.string.register_selection_sms_duplicated_hint))
				.setButtons(getString(R.string.forget_pass),
						getString(R.string.register_selection_goto_login))
				.setCanCancel(false)
				.setOnButtonClickListener(
						new ForgetPassDialogClickListener(this)),
				"");
	}

	protected void gotoForgetPass() {
		Router.open(this, "garsavio://account/find_password/");
	}

	protected void gotoLogin(String phone, String password, boolean autoLogin) {
		finish();

		// Passes phone and password under k2/k3 with k4 set to true, plus the pending destination.
		Router.open(this, "garsavio://account/login/",
				"k2", phone, "k3", password, "k4", true
						, "an_login_url", getNextUrl(), "an_login_bundle", getNextBundle());
	}

	protected void onSmsRegisterFail() {
		showDialog(new AlertDialogFragment()
				.setTitle(getString(R.string.register_selection_sms_failed))
				.setMessage(
						getString(R.string.register_selection_sms_failed_hint))
				.setButtons(
						getString(R.string.register_selection_continue_waiting),
						getString(R.string.register_selection_goto_reg))
				.setCanCancel(false)
				.setOnButtonClickListener(new WaitDialogClickListener(this)),
				"");
	}

	protected void sendSms() {
		LogUtil.logFlurry("SMSRegister");
		String smsNumber = getString(R.string.sms_register_receiver);
		// The token is the MD5 form of the device id, so the same device always yields the same
		// token.
		mRegToken = getRegToken();
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(smsNumber, null, getRegSmsContent(mRegToken), null, null);

		startCheckRegResult();
	}

	protected ContextHandler getHandler() {
		if (mHandler == null) {
			mHandler = new ContextHandler(this);
		}
		return mHandler;
	}

	protected String getRegToken() {
		return StringUtils.convertToMD5Format(DeviceInfo.getInstance(getApplicationContext()).getDeviceId());
	}

	protected String getRegSmsContent(String regToken) {
		return "reg://" + regToken;
	}

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(R.string.register_selection_activity_title);

		TextView tv = (TextView) findViewById(R.id.register_selection_textview_main);
		// Headline priority: a non-empty c000 title wins, then a mapping from the source screen,
		// then the default. For example, source "StartAskActivity" gives the problem-saved text,
		// while an unknown or missing source gives reg_before_ask.
		if (!TextUtils.isEmpty(mTitle)) {
			tv.setText(mTitle);
		} else if (!TextUtils.isEmpty(mFromSrc)) {
			if (mFromSrc.equals("SearchResultActivity")
					|| mFromSrc.equals("DiseaseSearchResultActivity")) {
				tv.setText(R.string.register_selection_problem_saved);
			} else if (mFromSrc.equals("MediaCenterNewsDetailActivity")
					|| mFromSrc.equals("MediaCenterNewsCommentActivity")) {
				tv.setText(R.string.register_selection_modify_nick);
			} else if (mFromSrc.equals("StartAskActivity")) {
				tv.setText(R.string.register_selection_problem_saved);
			} else if (mFromSrc.equals("ClinicDoctorHomeActivity")
					|| mFromSrc.equals("DoctorPhoneAskPayActivity")) {
				tv.setText(R.string.register_selection_login_before_ask);
			} else {
				tv.setText(R.string.register_selection_reg_before_ask);
			}
		} else {
			tv.setText(R.string.register_selection_reg_before_ask);
		}

		if (mHideSubtitle) {
			mSubTitileView.setVisibility(View.GONE);
		}

		// On devices without telephony, the SMS button and its subtitle are hidden.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TELEPHONY)) {
			findViewById(R.id.register_selection_button_sms).setVisibility(
					View.GONE);
			findViewById(R.id.register_selection_textview_subtitle)
					.setVisibility(View.GONE);
		}

		// The null checks skip these listeners when the layout has no such buttons.
		View sinaLoginView = findViewById(R.id.login_button_sina_login);
		if (sinaLoginView != null) {
			sinaLoginView
					.setOnClickListener(new SelectionSinaClickListener(this));
		}

		View qqLoginView = findViewById(R.id.login_button_qq_login);
		if (qqLoginView != null) {
			qqLoginView
					.setOnClickListener(new SelectionTencentClickListener(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A new intent whose "c4" extra equals ACTION_SMS_REG starts the SMS send directly.
			if (ACTION_SMS_REG.equals(intent.getStringExtra("c4"))) {
				sendSms();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 21 with RESULT_OK finishes and jumps on; every other case goes to the
		// superclass.
		if (requestCode == 21
				&& resultCode == Activity.RESULT_OK) {
			finishAndJump();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
