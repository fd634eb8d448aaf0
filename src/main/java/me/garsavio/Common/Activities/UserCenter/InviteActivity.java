/*
 * Shows the user's invitation code and lets them share it by Weibo or SMS. On creation the code is
 * read from QuickPassStore if it is initialized; otherwise an InvitationRequest is sent whose
 * callback gets this activity and a progress dialog. Share results arrive through onActivityResult
 * and go to ShareHelper.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.PhoneUtils;
import me.garsavio.Common.Utility.ShareHelper;
import me.garsavio.Common.cache.QuickPassStore;
import me.garsavio.Common.request.InvitationRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

@Route(url = "garsavio://usercenter/invite/")
@LoginRoute
public class InviteActivity extends CYSupportNetworkActivity {
	@ViewBinding(idStr= "invite_code")
	private TextView mInviteCode;
	
	private ShareHelper mShareUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容页面
		setContentView(AppResources.LayoutRes.activity_invite);
		// 设置标题
		setTitle(this.getString(AppResources.StringRes.invite_title));
		getCYSupportActionBar().showBackBtn(true);
		
		// Created before loadData or setViews run; onActivityResult needs it non-null.
		mShareUtils = new ShareHelper(this);
		
		if (!QuickPassStore.initialized()) {
			loadData();
		} else {
			setViews();
		}
	}
	
	/**
	 * Package-visible, so code outside this class can refresh the label once the store holds the
	 * code.
	 */
	final void setViews() {
		mInviteCode.setText(QuickPassStore.getInviteCode());
	}
	
	private void loadData() {
		// The dialog is not shown here; it goes to the callback with this activity, and its cancel
		// listener also holds this activity.
		ProgressDialogFragment dialog = new ProgressDialogFragment();
		dialog.setTitle(getString(AppResources.StringRes.loading));
		dialog.setOnCancelListener(new InviteCancelListener(this));
		getScheduler().sendOperation(new InvitationRequest(new InviteCallback(this, dialog)));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // ShareHelper sees every result before the base class handles it.
	    mShareUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@MethodId(idStr = "invite_button_weibo")
	public void onWeiboInviteClick(View view) {
		String mMessage = String.format(getString(AppResources.StringRes.invite_recommend), 
				QuickPassStore.getInviteCode());
		Drawable drawable = getResources().getDrawable(AppResources.DrawableRes.invite_weibo);
		// The invite_weibo drawable must be a bitmap; any other drawable type makes this cast
		// throw ClassCastException.
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		mShareUtils.weiboShare(mMessage, bitmap);
	}

	@MethodId(idStr = "invite_button_contact")
	public void onContactInviteClick(View view) {
		String text = String.format(getString(AppResources.StringRes.invite_recommend), 
				QuickPassStore.getInviteCode());
		// The recipient is an empty string; only the message text is filled in.
		PhoneUtils.sendSms(this, "", text);
	}
}
