/*
 * Shows a dialog that congratulates the user on reaching a step goal on one or more consecutive
 * days. It adds a coin section, and the step goal, only on day 5. The day count comes from the
 * constructor and is read by initViews after onCreateView has inflated the layout and bound the
 * annotated fields and click handlers. A logged-in user can claim coins through a server request.
 * The request runs on a scheduler that is created on first use and destroyed in onDestroy. The
 * share buttons screenshot the content area and hand it to a social share dialog.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import me.garsavio.Common.Activities.Account.RegisterSelectionActivity;
import me.garsavio.Common.Modules.CoinModule.CoinTask;
import me.garsavio.Common.Utility.SNSUtils.SNSDialogFragment;
import me.garsavio.Common.Utility.SNSUtils.SinaWeiboSharePlatform;
import me.garsavio.Common.Utility.UiUtils;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;
import me.garsavio.G7Annotation.router.ActivityNavigator;

public class StepCounter5000Dialog extends DialogFragment implements SinaWeiboSharePlatform.WeiboShareCallback {
	/**
	 * The position of a button id in this array is the index passed to SNSDialogFragment.share, so
	 * reordering the array changes which share target a button starts.
	 */
	private static final int[] SHARE_IDS = {
			AppResources.IdRes.stepcounter_iv_share_wx, AppResources.IdRes.stepcounter_iv_share_wx_timeline,
			AppResources.IdRes.stepcounter_iv_share_weibo, AppResources.IdRes.stepcounter_iv_share_qq };

	@ViewBinding(idStr = "stepcounter_tv_x5")
	private TextView mX5View;
	@ViewBinding(idStr = "step_counter_5000_text_view_day")
	protected TextView mDayText;
	@ViewBinding(idStr = "step_counter_5000_text_view_steps_hint")
	protected TextView mHintText;
	@ViewBinding(idStr = "step_counter_5000_text_view_take_coin")
	protected TextView mTakeCoinButton;
	@ViewBinding(idStr = "step_counter_5000_linear_layout_gold")
	protected View mGoldLayout;
	protected OperationManager scheduler;
	/**
	 * Defaults to 1 when the no-argument constructor is used; only the value 5 shows the coin
	 * section and the X5 badge.
	 */
	protected int mDayOf5000 = 1;	// the 5000 steps achieved for the continuous days
	@ViewBinding(idStr = "step_counter_record_linear_layout_content")
	protected View mContentLayout;

	public StepCounter5000Dialog(int day) {
		mDayOf5000 = day;
	}

	/**
	 * Leaves mDayOf5000 at its default of 1.
	 */
	public StepCounter5000Dialog() {
	}

	private void takeGold() {
		// The button is disabled before the request is sent, so further taps cannot start a second
		// claim while this one is pending.
		mTakeCoinButton.setEnabled(false);
		String url = "/api/gold/task/local/finish?name=steps_award";
		ObjectRequest objectRequest = new ObjectRequest(url, CoinTask.class
				, new CoinTaskCallback(StepCounter5000Dialog.this));
		// The response goes to CoinTaskCallback, which is given this dialog.
		objectRequest.sendOperation(getScheduler());
	}

	@MethodId(idStr = "step_counter_5000_image_view_close")
	public void close(View view) {
		dismiss();
	}

	public OperationManager getScheduler() {
		// The scheduler is created on first use from the hosting activity, so it only exists once
		// a claim has been made.
		if (scheduler == null) {
			scheduler = new OperationManager(this.getActivity());
		}
		return scheduler;
	}

	protected void initViews() {
		if (mDayOf5000 == 5) { // 连续第5天达到5000步，有额外的金币奖励，显示X5金币按钮
			mGoldLayout.setVisibility(View.VISIBLE);
			mHintText.setText("连续坚持5天5000步");
			mX5View.setVisibility(View.VISIBLE);
		} else {
			mGoldLayout.setVisibility(View.GONE);
			mHintText.setText("连续坚持5天就有惊喜");
			mX5View.setVisibility(View.GONE);
		}
		// Fills the day label by formatting the stepcounter_days string resource with the day
		// number.
		mDayText.setText(getString(AppResources.StringRes.stepcounter_days, mDayOf5000));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.StyleIds.cyDialogTheme_Fix);
		setCancelable(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stretches the dialog window to full height before the layout is inflated into it.
		Window dialogWindow = getDialog().getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);

		View view = inflater.inflate(AppResources.LayoutRes.dialog_step_counter_5000_steps, container);
		// Binding has to come before initViews, because initViews writes to the bound TextViews
		// and layouts.
		ViewBinder.bindView(view, this);
		EventBinder.bind(view, this);

		this.initViews();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a dialog closed without any coin claim, in which case no scheduler
		// was ever created.
		if (this.scheduler != null) {
			this.scheduler.destroy();
		}
	}

	@Override
	public void onWeiboShareFailed(String msg) {
		// Share results are posted to the UI thread to show a toast, and are dropped if the dialog
		// is no longer attached to an activity.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ShareResultToastRunnable(StepCounter5000Dialog.this, msg));
		}
	}

	@Override
	public void onWeiboShareOK() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ShareSuccessToastRunnable(StepCounter5000Dialog.this));
		}
	}

	@MethodId(idStr = "step_counter_5000_text_view_take_coin")
	public void takeGold(View view) {
		// A user who is not logged in is sent to registration with a coins prompt instead of
		// claiming.
		if (!UserAccount.getUser(getActivity()).isLoggedIn()) {
			ActivityNavigator.open(this, RegisterSelectionActivity.class, "c000",
					getString(AppResources.StringRes.register_selection_get_coins));

		} else {
			takeGold();
		}
	}

	@MethodId(idStr = {"stepcounter_iv_share_wx", "stepcounter_iv_share_wx_timeline", "stepcounter_iv_share_weibo",
			"stepcounter_iv_share_qq"})
	public void wxShare(View view) {
		// The same screenshot is passed as a bitmap to WeChat and Weibo, and as a saved file path
		// to QZone.
		Bitmap bm = UiUtils.takeScreenShot(getActivity(), mContentLayout);
		String bmPath = AppStorage.savePic(bm);

		// The text prefix depends on the day: 1 gives "today", 3 gives "consecutive day 3", and 0
		// or less leaves the prefix empty.
		String dstr = "";
		if (mDayOf5000 == 1) {
			dstr = "今天";
		} else if (mDayOf5000 > 1) {
			dstr = "连续第" + this.mDayOf5000 + "天";
		}
		String shareContent = dstr + "达到每日行走5000步的目标了 #健康助手#";
		SNSDialogFragment dialog = new SNSDialogFragment(getActivity())
				.addWXSharePlatformWithBitmap("", "", bm, "")
				.addSinaWeiboPlatformWithBitmap(shareContent, bm, this)
				.addQZoneSharePlatform("", "", null, null, bmPath);

		// Finds the clicked button's index in SHARE_IDS; an id that is not listed starts no share.
		for (int i = 0; i < SHARE_IDS.length; i++) {
			if (view.getId() == SHARE_IDS[i]) {
				dialog.share(i);
				break;
			}
		}
	}

}
