/*
 * Maps the clicked dialog position into mShareChannelList and runs that channel. The list order
 * must match the dialog's item order, and a position past the list's end throws.
 */
package me.garsavio.Common.Utility;

import android.content.DialogInterface;

final class ShareChannelClickListener implements DialogInterface.OnClickListener {

	final ShareHelper shareHelper ;
	ShareChannelClickListener(ShareHelper shareHelper){
		this.shareHelper = shareHelper;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		shareHelper.mShareChannelList.get(which).share();
	}
}
