package me.garsavio.Common.Modules.MessageFlow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.medical.PushMessage;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.adapter.MultiTypeListAdapter;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageFlowListFragment fragment;

	MessageItemClickListener(MessageFlowListFragment fragment1) {
		fragment = fragment1;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// Uses i - 1 because the list position counts one leading row that is not a message.
		PushMessage pushmessage = (PushMessage) adapterview
				.getItemAtPosition(i - 1);
		pushmessage.setHasNew(false);
		if (pushmessage.getType().equals("GARSAVIO_ZHUSHOU")) {
			// Stores the time of this assistant message so preProcessData treats it and any older
			// one as read.
			PreferenceUtils.set(fragment.getAppContext(),
					"MessageFlowListFragment.Zhushou.LastTime",
					pushmessage.getMessageTime());
		}
		((MultiTypeListAdapter) adapterview.getAdapter())
				.notifyDataSetChanged();
		Intent intent = pushmessage.getIntent(fragment.getActivity());
		if (intent != null) {
			fragment.startActivity(intent);
		}
		// Only messages with plan content and a tip are recorded as read; others would have no ids
		// to store.
		if (pushmessage.getContent() != null && pushmessage.getContent().getTip() != null) {
			fragment.addToHasRead(pushmessage.getContent().getPlanId(), pushmessage
					.getContent().getTip().getTipId());
		}
		
		// Badges are recounted after the flag is cleared so the count drops at once.
		fragment.sendBadgeBroadcast();
	}
}
