package me.garsavio.Common.Modules.MessageFlow;

import java.util.Comparator;

import me.garsavio.Common.medical.PushMessage;

/**
 * Orders newest first by negating the string comparison of message times; a null time throws.
 */
final class MessageTimeComparator implements Comparator {

	final MessageFlowListFragment fragment;

	MessageTimeComparator(MessageFlowListFragment fragment1) {
		fragment = fragment1;
	}

	// newest message first
	@Override
	public final int compare(Object obj, Object obj1) {
		PushMessage pushmessage = (PushMessage) obj;
		PushMessage pushmessage1 = (PushMessage) obj1;
		return 0 - pushmessage.getMessageTime().compareTo(
				pushmessage1.getMessageTime());
	}
}
