/*
 * Dispatches a fixed five-item share menu by position. SMS, Weibo and QZone go to ShareHelper with
 * the content it has stored. Two positions reuse one WeChatShare, each with a different scene.
 */
package me.garsavio.Common.Utility;

import android.content.DialogInterface;

final class ShareChoiceClickListener implements
		android.content.DialogInterface.OnClickListener {

	final ShareHelper shareHelper ;
	final WeChatShare weiboShareOption ;
	
	ShareChoiceClickListener(ShareHelper shareHelper, WeChatShare weChatShare){
		this.shareHelper = shareHelper;
		this.weiboShareOption = weChatShare;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Positions outside 0 to 4 match no case and do nothing.
		switch(which){
		case 0://sms share
			this.shareHelper.sendSms(this.shareHelper.mSmsContent);
			break;
		case 1://weibo share
			this.shareHelper.prepareSendWeibo(this.shareHelper.mWeiboShareContent);
			break;
		case 2://Qzone share
			this.shareHelper.qzoneShare(this.shareHelper.mQZoneShareParams);
			break;
		case 3: //wechat to friends
			// The scene is set on the shared WeChatShare before share, and it stays set for later
			// calls on that object.
			weiboShareOption.setWXScene(0);
            weiboShareOption.share();
			break;
		case 4://wechat to timeline
			weiboShareOption.setWXScene(1);
            weiboShareOption.share();
			break;
		}
	}
}
