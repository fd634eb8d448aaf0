/*
 * Builds an indeterminate ProgressDialog that shows the text given to setTitle; the fluent setters
 * must run before the dialog is created. Supplying a cancel listener makes the dialog cancelable
 * and forwards each cancellation to that listener. Without one, the user cannot dismiss it.
 */
package me.garsavio.Common.Dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A general dialog-fragment where the dialog includes a message and a progress bar.
 * 
 */
public class ProgressDialogFragment extends DialogFragment {

	private DialogInterface.OnCancelListener mOnCancelListener = null;
	private String mText;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(mText);
		progressDialog.setIndeterminate(true);
		if (mOnCancelListener != null) {
			setCancelable(true);
			progressDialog.setOnCancelListener(mOnCancelListener);
		} else {
			setCancelable(false);
		}
		return progressDialog;
	}

	public ProgressDialogFragment setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mOnCancelListener = listener;
		return this;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel(dialog);
		}
	}

	/**
	 * The text becomes the dialog's message, not a window title.
	 */
	public ProgressDialogFragment setTitle(String title) {
		mText = title;
		return this;
	}
}
