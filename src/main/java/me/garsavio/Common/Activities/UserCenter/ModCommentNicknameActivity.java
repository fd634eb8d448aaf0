/*
 * Lets a logged-in user change the nickname shown on comments. The hint shows the current local
 * nickname. save, bound to the button by its click attribute, rejects empty input, disables the
 * button, shows a committing dialog and POSTs nick_name to the alter_personal_info endpoint,
 * parsing the reply into NicknameResult for ModNicknameCallback.
 */
package me.garsavio.Common.Activities.UserCenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.cache.CommentNicknameManager;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.Binding.LoginRoute;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Json.JSONableObject;
import me.garsavio.G7Annotation.network.HttpMethod;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_modify_comment_nickname")
@LoginRoute(url="garsavio://register/select/")
@Route(url="garsavio://user_center/mod_nickname")
public class ModCommentNicknameActivity extends CYSupportNetworkActivity {

	@ViewBinding(idStr = "modnick_edittext_nick")
	protected TextView mNickname;

	/**
	 * The binding names save, so renaming save or changing its signature breaks the button.
	 */
	@ViewBinding(idStr = "modnick_button_save", click = "save")
	protected Button mSave;

	@Override
	protected void onContinueCreate(Bundle savedInstanceState) {
		super.onContinueCreate(savedInstanceState);
		setTitle(AppResources.StringRes.modnickname_title);

		mNickname.requestFocus();
		mNickname.setHint(CommentNicknameManager.getInstance().getLocalData());
	}

	public void save(View view) {
		String newName = mNickname.getText().toString();
		if (TextUtils.isEmpty(newName)) {
			showToast(AppResources.StringRes.modnickname_nick_empty_hint);
			return;
		}

		// Disabled before sending so repeated taps cannot post duplicate updates; this method
		// never re-enables it.
		mSave.setEnabled(false);
		showDialog(AppResources.StringRes.committing, "sub");
		new ObjectRequest("/api/v4/alter_personal_info/",
				NicknameResult.class,
				new String[]{
						"nick_name", newName
				}, HttpMethod.POST, new ModNicknameCallback(this)).sendOperation(getScheduler());
	}

	/**
	 * Reply shape: JSON keys msg, nick_name and success map onto these fields.
	 */
	public static class NicknameResult extends JSONableObject {
		private static final long serialVersionUID = -8341210773182317399L;

		@PrefField(key = "msg")
		public String mMsg;

		@PrefField(key = "nick_name")
		public String mNickname;

		@PrefField(key = "success")
		public boolean mSucc;
	}
}
