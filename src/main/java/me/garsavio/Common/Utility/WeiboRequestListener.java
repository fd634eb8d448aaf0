/*
 * Weibo SDK request listener created by ImageShareCallback. The no-argument a does nothing, and
 * the other overload prints the exception's stack trace, so neither one reports to ShareHelper.
 */
package me.garsavio.Common.Utility;

final class WeiboRequestListener implements com.weibo.sdk.android.net.e {

	final ImageShareCallback owner ;
	WeiboRequestListener(ImageShareCallback callback){
		this.owner = callback ;
	}
	
	@Override
	public final void a() {

	}

	@Override
	public final void a(com.weibo.sdk.android.h exception) {
		exception.printStackTrace();
	}
}
