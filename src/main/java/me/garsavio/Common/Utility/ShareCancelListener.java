/*
 * Dialog cancel listener bound to a ShareHelper; cancelling the dialog triggers no action.
 */
package me.garsavio.Common.Utility;

import android.content.DialogInterface;

final class ShareCancelListener implements
		android.content.DialogInterface.OnCancelListener {
	
	final ShareHelper shareHelper;
	ShareCancelListener(ShareHelper shareHelper){
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

	}
}
