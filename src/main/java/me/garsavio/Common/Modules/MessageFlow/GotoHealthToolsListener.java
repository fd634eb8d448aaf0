/*
 * Click listener for the action bar button that sends the fragment to the health tools list.
 */
package me.garsavio.Common.Modules.MessageFlow;

import android.view.View;

final class GotoHealthToolsListener implements android.view.View.OnClickListener {

	final MessageFlowListFragment fragment;

	GotoHealthToolsListener(MessageFlowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.gotoHealthTools();
	}
}
