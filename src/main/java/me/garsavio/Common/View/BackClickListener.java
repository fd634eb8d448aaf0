/*
 * Click handler that passes a tap to the helper's activity onBackPressed; showBackBtn attaches it
 * to the title.
 */
package me.garsavio.Common.View;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final ActionBarHelper helper;
	
	BackClickListener(ActionBarHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onClick(View v) {
		helper.mActivity.onBackPressed();
	}

}
