/*
 * Share channel that passes its text and bitmap to ShareHelper.weiboShare when chosen from the
 * channel list.
 */
package me.garsavio.Common.Utility;

import android.graphics.Bitmap;

final class WeiboImageShareAction implements ShareHelper.ShareChannel {

	final ShareHelper shareHelper;
	final String text;
	final Bitmap image;
	
	WeiboImageShareAction(ShareHelper shareHelper , String text ,  Bitmap image){
		this.shareHelper = shareHelper;
		this.text = text;
		this.image= image;
	}
	
	@Override
	public final void share() {

		shareHelper.weiboShare(this.text, this.image);
	}
}
