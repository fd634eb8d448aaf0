/*
 * Handles a tap on a message row: it marks the message as read, records that read state where
 * preProcessData will find it, opens the message's screen if it has one, and rebroadcasts the
 * badge count.
 */
package me.garsavio.Common.Modules.MessageFlow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.medical.PushMessage;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageFlowListFragment fragment;

	MessageItemClickListener(MessageFlowListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// Uses position - 1 because the list position counts one leading row that is not a message.
		PushMessage message = (PushMessage) adapterview
				.getItemAtPosition(position - 1);
		// The flag is cleared before notifyDataSetChanged, so the new dot disappears at once.
		message.setHasNew(false);
		if (message.getType().equals("GARSAVIO_ZHUSHOU")) {
			// This key matches the fragment's private assistant time key. Storing this time stops
			// preProcessData from marking the message new again.
			PreferenceUtils.set(fragment.getAppContext(),
					"MessageFlowListFragment.Zhushou.LastTime",
					message.getMessageTime());
		}
		((MultiTypeListAdapter) adapterview.getAdapter())
				.notifyDataSetChanged();
		Intent intent = message.getIntent(fragment.getActivity());
		if (intent != null) {
			fragment.startActivity(intent);
		}
		// The tip is recorded as read only when the message carries both content and a tip.
		if (message.getContent() != null && message.getContent().getTip() != null) {
			fragment.addToHasRead(message.getContent().getPlanId(), message
					.getContent().getTip().getTipId());
		}
		
		// Recounts after the flag change, so the badge drops by one for a row that was new.
		fragment.sendBadgeBroadcast();
	}
}
