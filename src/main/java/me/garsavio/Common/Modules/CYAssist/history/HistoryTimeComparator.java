/*
 * Orders assist messages by comparing their time strings as text, which sorts mergeHistory's list
 * ascending; a null time on either side throws NullPointerException.
 */
package me.garsavio.Common.Modules.CYAssist.history;

import java.util.Comparator;

final class HistoryTimeComparator implements Comparator<AssistMessage> {
    final AssistHistoryManager history;

    HistoryTimeComparator(AssistHistoryManager assistHistoryManager) {
        this.history = assistHistoryManager;
    }

    @Override // java.util.Comparator
    public final int compare(AssistMessage lhs, AssistMessage rhs) {
        return lhs.getTime().compareTo(rhs.getTime());
    }
}
