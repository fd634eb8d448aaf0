/*
 * Orders messages by their time string, newest first. The fragment uses it to sort the message
 * stream.
 */
package me.garsavio.Common.Modules.MessageFlow;

import java.util.Comparator;

import me.garsavio.Common.medical.PushMessage;

final class MessageTimeComparator implements Comparator {

	final MessageFlowListFragment fragment;

	MessageTimeComparator(MessageFlowListFragment fragment) {
		this.fragment = fragment;
	}

	// newest message first
	@Override
	public final int compare(Object lhs, Object rhs) {
		PushMessage lhsMessage = (PushMessage) lhs;
		PushMessage rhsMessage = (PushMessage) rhs;
		// Negating the string comparison gives descending order: "b" before "a". Because the order
		// is lexicographic, time strings must sort as text in time order.
		return 0 - lhsMessage.getMessageTime().compareTo(
				rhsMessage.getMessageTime());
	}
}
