/*
 * Shows the SMS registration selection layout as a full-screen, untitled dialog. Because it is not
 * cancelable, the back key and outside taps do not close it; it closes only when dismissed from
 * code.
 */
package me.garsavio.Common.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.GarsavioDoctor.AppResources.LayoutRes;
import me.garsavio.GarsavioDoctor.AppResources.StyleIds;

public class SmsRegDialogFragment extends DialogFragment {

	public SmsRegDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, StyleIds.FullScreenDialog);
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.dialog_register_selection_smsreg, container);
	}
}
