/*
 * Text-only share channel that hands its text to ShareHelper.prepareSendWeibo, the same call
 * ShareChoiceClickListener makes for position 1.
 */
package me.garsavio.Common.Utility;

final class WeiboTextShareAction implements ShareHelper.ShareChannel {

	final ShareHelper shareHelper ;
	final String text;
	WeiboTextShareAction(ShareHelper shareHelper, String text){
		this.shareHelper = shareHelper;
		this.text= text;
	}
	
	@Override
	public final void share() {
		this.shareHelper.prepareSendWeibo(this.text);	
	}
}
