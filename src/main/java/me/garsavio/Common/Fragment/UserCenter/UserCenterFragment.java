/*
 * Drives the user center page. Its rows open screens by route string or activity class, and its
 * header shows either the logged-out layout or the user's name, photo and VIP badge. Every resume
 * runs refreshViews, which asks for coin info through CoinTaskLoader and switches layouts on login
 * state. When VIP is enabled and the user is logged in, it also requests /api/vip/info/ through
 * UserInfoLoader. The account row passes mCoinTaskInfo on to MyTaskActivity.
 */
package me.garsavio.Common.Fragment.UserCenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.AppResources.BuildResourceIds;
import me.garsavio.GarsavioDoctor.AppResources.ColorRes;
import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Activities.MediaCenter.RechargeActivity;
import me.garsavio.Common.Activities.UserCenter.PinCodeActivity;
import me.garsavio.Common.Activities.UserCenter.Vip.VipCardActivity;
import me.garsavio.Common.Fragment.Base.CYDoctorNetworkFragment;
import me.garsavio.Common.Modules.CoinModule.CoinInfoRequest;
import me.garsavio.Common.Modules.CoinModule.CoinTaskListResult;
import me.garsavio.Common.Modules.CoinModule.MyTaskActivity;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.Utility.SystemUtils;
import me.garsavio.Common.Utility.UpdateUtils;
import me.garsavio.Common.Utility.ViewClickBinder;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.account.UserAccount;
import me.garsavio.Common.medical.vip.VipInfo;
import me.garsavio.Common.net.HostConfig;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr = "fragment_user_center")
public class UserCenterFragment extends CYDoctorNetworkFragment {

	@ViewBinding(idStr = "user_center_linear_layout_login")
	protected View mLoginLayout;
	@ViewBinding(idStr = "user_center_linear_layout_logout")
	protected View mLogoutLayout;
	@ViewBinding(idStr = "user_center_linear_layout_vip")
	protected View mVipLayout;
	@ViewBinding(idStr = "usercenter_iv_photo")
	private WebImageView mPhotoView;
	@ViewBinding(idStr = "usercenter_tv_name")
	protected TextView mNameText;
	@ViewBinding(idStr = "usercenter_tv_vip_status")
	protected TextView mVipStatus;
	@ViewBinding(idStr = "user_center_vip_how")
	protected TextView mVipHowBtn;

	@ViewBinding(idStr = "coin_usercenter_coin_num")
	TextView mCoinNumView;
	@ViewBinding(idStr = "coin_usercenter_unfinished_task_num")
	TextView mUnfinishedTaskNumView;
	/**
	 * Never assigned in this class; the account row passes on whatever it holds, which may be
	 * null.
	 */
	CoinTaskListResult mCoinTaskInfo;

	@SuppressWarnings("unused")
	private boolean mForbidSoftwares = false;

	/**
	 * Joins the online host to the path, e.g. host "<host>" gives
	 * "<host>/webapp/received_comments/". Both comment-reply rows use this URL.
	 */
	private String buildCommentReplyUrl() {
		return String.format("%s/webapp/received_comments/", HostConfig.getInstance(getAppContext()).onlineHost());
	}

	@MethodId(idStr = "usercenter_layout_account")
	private void onAccountLaoutClicked(View v) {
		// The coin task data goes to MyTaskActivity under the key "arg_2".
		ActivityNavigator.open(this, MyTaskActivity.class, "arg_2", mCoinTaskInfo);
	}

	// 获取金币列表
	private void refreshCoinLayout() {
		// Runs on every refreshViews, logged in or not, so the coin numbers are requested again on
		// each resume. The reply goes to CoinTaskLoader.
		CoinTaskLoader tmpOpListener = new CoinTaskLoader(this, this.getActivity());
		CoinInfoRequest coinRequest = new CoinInfoRequest(tmpOpListener);
		getScheduler().sendOperation(coinRequest);
	}

	final void refreshViews() {
		refreshCoinLayout();
		// Logged out: mLogoutLayout is shown and both mLoginLayout and the VIP row are hidden.
		// showLoginedView does the reverse.
		if (!UserAccount.getUser(getAppContext()).isLoggedIn()) {
			// Not login
			mLoginLayout.setVisibility(View.GONE);
			mLogoutLayout.setVisibility(View.VISIBLE);
			mVipLayout.setVisibility(View.GONE);
		} else {
			showLoginedView();
		}
	}

	/**
	 * Called for users who are not VIP. isNotVip splits this into two cases: false means an
	 * expired membership, with a renew button and a yellow badge with white text; true means never
	 * a member, with the how-to text and a light gray badge with black text. Both cases attach
	 * OpenVipIntroListener.
	 */
	private void showNotVipView(UserAccount userInfo) {
		mVipStatus.setVisibility(View.VISIBLE);
		mVipHowBtn.setVisibility(View.VISIBLE);
		if (!userInfo.isNotVip()) {
			mVipHowBtn.setText(StringRes.usercenter_vip_goto_renew);

			mVipStatus.setText(StringRes.usercenter_vip_expire);
			Resources resources = getResources();
			mVipStatus.setTextColor(resources.getColor(ColorRes.text_white));
			mVipStatus.setBackgroundResource(DrawableRes.badge_yellow);
		} else {
			mVipHowBtn.setText(StringRes.usercenter_vip_tip_how);

			mVipStatus.setText(StringRes.usercenter_not_vip);
			Resources resources = getResources();
			mVipStatus.setTextColor(resources.getColor(ColorRes.text_black));
			mVipStatus.setBackgroundResource(DrawableRes.button_bkg_light_gray_pressed);
		}
		mVipHowBtn.setOnClickListener(new OpenVipIntroListener(this));
	}

	@Deprecated
	private void showPhoneNumIfBinded(UserAccount userInfo, boolean binded) {
	}

	/**
	 * Ignores both arguments; the button always reads as "my privileges" and opens
	 * OpenMyVipIntroListener.
	 */
	@Deprecated
	private void showPrivilegesOrBindView(UserAccount userInfo, boolean binded) {
		mVipHowBtn.setText(StringRes.usercenter_vip_my_privileges);
		mVipHowBtn.setOnClickListener(new OpenMyVipIntroListener(this));
	}

	/**
	 * The button is set up first through showPrivilegesOrBindView; the badge then gets red with
	 * white text. binded has no effect on what is shown.
	 */
	private void showVipView(UserAccount user, boolean binded) {
		showPrivilegesOrBindView(user, binded);
		mVipStatus.setVisibility(View.VISIBLE);

		mVipStatus.setBackgroundResource(DrawableRes.badge_red);
		mVipStatus.setText(StringRes.usercenter_vip);
		Resources resources = getResources();
		mVipStatus.setTextColor(resources.getColor(ColorRes.text_white));

	}

	@MethodId(idStr = "user_center_text_view_update")
	protected void checkUpdate(View target) {
		UpdateUtils.askForUpdate(this, true, true);
	}

	@MethodId(idStr = "user_center_text_view_vip_card")
	protected void gotoClickVipCard(View target) {
		ActivityNavigator.open(this, VipCardActivity.class, "c000", this.getString(StringRes.register_selection_reg_vipcard));
	}

	@MethodId(idStr = "user_center_text_view_rate")
	protected void gotoRateApp(View target) {
		PhoneUtils.openAppInMarket(getActivity());
	}

	/**
	 * True only when all three payment flags are false, and true hides the recharge row. If
	 * show_alipay alone is true, the result is false and the row stays visible.
	 */
	protected boolean needShowRechare() {
		Resources resources = this.getResources();
		return ((!resources.getBoolean(BuildResourceIds.show_phone_card_pay)) && (!resources.getBoolean(BuildResourceIds.show_alipay)) && (!resources
				.getBoolean(BuildResourceIds.show_unionpay)));
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// Each row is bound by resource id to a route. The comment-reply rows also pass the reply
		// URL and the localized title under the keys "z5" and "d5".
		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_personal_info, "garsavio://usercenter/user/profile/");
		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_comment_reply, "garsavio://mediacenter/news/comments/", "z5",
				buildCommentReplyUrl(), "d5", getString(StringRes.news_comment_reply));
		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_favor, "garsavio://usercenter/favors40/");
		ViewClickBinder.bindClassClick(getActivity(), IdRes.user_center_text_view_recharge, RechargeActivity.class);
		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_modify_password, "garsavio://usercenter/modify_psw/");

		// The second comment-reply and favor rows repeat the first bindings, so both copies open
		// the same screens.
		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_comment_reply_2, "garsavio://mediacenter/news/comments/", "z5",
				buildCommentReplyUrl(), "d5", getString(StringRes.news_comment_reply));
		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_favor_2, "garsavio://usercenter/favors40/");

		ViewClickBinder.bindRetryClick(getActivity(), IdRes.user_center_linear_layout_login_button, 0, "garsavio://account/login/", "j8", false);
		ViewClickBinder.bindRetryClick(getActivity(), IdRes.user_center_linear_layout_register_button, 0, "garsavio://register/select/");

		ViewClickBinder.bindNamedClick(getActivity(), IdRes.user_center_text_view_setting, "garsavio://usercenter/settings/");

		mForbidSoftwares = SystemUtils.needHideSoftware(getActivity());

		// Hides or shows the recharge row and its separator together, so no separator is left
		// alone on the page.
		if (needShowRechare()) {
			findViewById(IdRes.user_center_text_view_recharge).setVisibility(View.GONE);
			findViewById(IdRes.user_center_view_recharge_separator).setVisibility(View.GONE);
		} else {
			findViewById(IdRes.user_center_text_view_recharge).setVisibility(View.VISIBLE);
			findViewById(IdRes.user_center_view_recharge_separator).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected boolean useDefaultActionBar() {
		return false;
	}

	@MethodId(idStr = "user_center_text_view_password")
	public void onClickPinCode(View target) {
		ActivityNavigator.open(this.getActivity(), PinCodeActivity.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Draws the page from the local account first; the VIP request runs only when VIP is
		// enabled and the user is logged in.
		this.refreshViews();
		// 是否vip
		if (GarsavioApp.getInstance().isVipEnabled() && UserAccount.getUser(getActivity()).isLoggedIn()) {
			this.updateVipStatus();
		}
	}

	protected void showLoginedView() {

		boolean notbinded = true;
		UserAccount user = UserAccount.getUser(getAppContext());

		mLoginLayout.setVisibility(View.VISIBLE);
		mLogoutLayout.setVisibility(View.GONE);
		mVipLayout.setVisibility(View.VISIBLE);

		String name = null;
		// Account types 1 and 2 fall back to a localized "logged in by" text when the nick is
		// empty, and clear notbinded. Every other type uses the nick as it is, which may be empty.
		if (user.getAccountType() == 1) {// sina
			if (TextUtils.isEmpty(user.getNick())) {
				name = getText(StringRes.logged_in_by_sina).toString();
			} else {
				name = user.getNick();
			}
			notbinded = false;// 直接跳过绑定
		} else if (user.getAccountType() == 2) {// qq
			if (TextUtils.isEmpty(user.getNick())) {
				name = getText(StringRes.logged_in_by_qq).toString();
			} else {
				name = user.getNick();
			}
			notbinded = false;// 直接跳过绑定
		} else {
			name = user.getNick();
		}
		mNameText.setText(name);
		// The hint is cleared only when there is a name, so an empty name leaves the layout hint
		// visible.
		if (!TextUtils.isEmpty(name)) {
			mNameText.setHint("");
		}
		mPhotoView.setImageURL(user.getImage(), this.getActivity());
		// With VIP disabled, both the badge and the button are hidden, whatever the user's VIP
		// state.
		if (!GarsavioApp.getInstance().isVipEnabled()) {
			mVipHowBtn.setVisibility(View.GONE);
			mVipStatus.setVisibility(View.GONE);
		} else {
			if (user.isVip()) {
				showVipView(user, notbinded);
			} else {
				showNotVipView(user);
			}
		}
	}

	protected void updateVipStatus() {
		// A GET with no parameters; the reply is mapped to VipInfo and handled by UserInfoLoader,
		// which is given this fragment and the application.
		ObjectRequest req = new ObjectRequest("/api/vip/info/", VipInfo.class, new String[] {}, HttpMethod.GET, new UserInfoLoader(this, this.getActivity()
				.getApplication()));
		req.sendOperation(getScheduler());
	}
}
