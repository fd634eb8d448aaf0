package me.garsavio.Common.Activities.Account;

import android.view.View;
import android.widget.EditText;

import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.Route;

/**
 * Screen with a single password field and a submit handler bound by id.
 */
@PageId(idStr="activity_set_password")
@Route(url="garsavio://register/setpass/")
public class SetPasswordActivity extends CYSupportNetworkActivity {

	/*
	 * Functions
	 */
	@ViewBinding(idStr="setpassword_textedit_pass")
	protected EditText mPasswordEdit;

	@MethodId(idStr="setpassword_button_submit")
	protected void onSubmitPassword(View view) {
	}

}
