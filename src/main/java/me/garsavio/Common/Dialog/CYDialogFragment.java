/*
 * Base dialog fragment that only holds an optional dismiss listener; subclasses fetch it with
 * getOnDismissListener and choose when to call it, since nothing here invokes it.
 */
package me.garsavio.Common.Dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

public class CYDialogFragment extends DialogFragment {
	private OnDismissListener mOnDismissListener = null;
	
	protected OnDismissListener getOnDismissListener() {
		return mOnDismissListener;
	}
	
	public void setOnDismissListener(OnDismissListener listener) {
		mOnDismissListener = listener;
	}
	
	public interface OnDismissListener {
		void onDismiss(DialogInterface dialog);
	}
}
