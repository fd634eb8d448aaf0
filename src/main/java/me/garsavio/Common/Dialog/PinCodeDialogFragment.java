/*
 * Shows a PIN pad that works in one of two modes, chosen from the stored session. When a PIN is
 * already enabled, one correct entry removes it; otherwise the user types a new PIN twice, and it
 * is saved only if both entries match. onCreateView inflates the layout first, then
 * onActivityCreated builds the input, shows it after a short delay and wires the forget-PIN link.
 * onResume sets the hint and the link's visibility for the current mode, and each completed entry
 * arrives through onInputPin.
 */
package me.garsavio.Common.Dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import me.garsavio.GarsavioDoctor.AppResources.IdRes;
import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.View.PinCodeInput;
import me.garsavio.Common.cache.AppSession;

public class PinCodeDialogFragment extends DialogFragment implements PinCodeInput.PinInputListener {
	
	PinCodeInput inputView;
	private View forgetPinView;
	
	/**
	 * Holds the first entry in set mode. It stays null until that entry arrives and goes back to
	 * null after a mismatch, so the next entry is treated as a first entry again.
	 */
	private String pinCode1;
	private String pinCode2;
	
	final void onForgetPin() {
		new AlertDialog.Builder(getActivity()).setTitle(StringRes.forget_pin_code_title).setMessage(StringRes.forget_pin_code_msg)
				.setNegativeButton(StringRes.ok, new PinLoginClickListener(this)).show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		inputView = new PinCodeInput(getActivity(), this);
		inputView.reset();
		
		/*
		 * 延迟 200ms 执行
		 */
		Handler handler = new Handler(getActivity().getMainLooper());
		handler.postDelayed(new ShowInputRunnable(this), 200);
		
		// forgetPinView was found in onCreateView, which runs before this callback, so it is
		// already assigned here.
		forgetPinView.setOnClickListener(new ForgetPinClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = getActivity().getLayoutInflater().inflate(LayoutRes.fragment_pin_code, null);
		
		forgetPinView = rootView.findViewById(IdRes.forget_pin);
		
		return rootView;
	}

	/*
	 * 输入了 Pin
	 */
	@Override
	public void onInputPin(String pinCode) {
		if (AppSession.isPinCodeEnabled(getActivity())) { // 密码已经开启，恰是验证它
			boolean complete = AppSession.checkPinCode(pinCode);
			if (complete) {
				AppSession.setPinCode(getActivity(), null);
				
				getActivity().finish(); // 退出当前页面
				Toast.makeText(getActivity(), "删除密码成功", Toast.LENGTH_SHORT).show();
			} else {
				/*
				 * 重置输入
				 */
				inputView.reset();
				inputView.setHint(StringRes.pin_code_err);
			}
		} else {
			// Example: entering 1234 and then 1234 saves the PIN and closes the page. Entering
			// 1234 and then 4321 clears both fields, shows the error hint and starts again from
			// the first entry.
			if (this.pinCode1 == null) {
				this.pinCode1 = pinCode;
				
				inputView.reset();
				inputView.setHint(StringRes.set_pin_code_hint_2);
			} else if (this.pinCode2 == null) {
				this.pinCode2 = pinCode;
				
				boolean valid = this.pinCode1.equals(this.pinCode2);
				if (valid) { // 密码相符，设置成功
					AppSession.setPinCode(getActivity(), this.pinCode1);
					AppSession.skipOnce();
					AppSession.disableForceCheckPin();
					inputView.reset();
					
					getActivity().finish(); // 退出当前页面
					Toast.makeText(getActivity(), "创建密码成功", Toast.LENGTH_SHORT).show();
				} else {
					this.pinCode1 = null;
					this.pinCode2 = null;
					
					inputView.reset();
					inputView.setHint(StringRes.error_pin_code_hint);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppSession.isPinCodeEnabled(getActivity())) { // 当前模式是验证密码
			/*
			 * 显示忘记密码
			 */
			forgetPinView.setVisibility(View.VISIBLE);
			inputView.setHint(StringRes.pincode_empay);
		} else { // 当前模式是设置密码
			inputView.setHint(StringRes.pin_code_hint);
			forgetPinView.setVisibility(View.GONE);
		}
	}
}
