package me.garsavio.Common.medical.search;

import java.util.LinkedList;

/**
 * A search reply: its sections in the server's order.
 */
public class SearchResult {
    /**
     * Callers add to the returned list directly, and its order is the order shown.
     */
    private LinkedList<SearchSection> mResultList = new LinkedList<SearchSection>();

    public SearchResult() {
    }

    public LinkedList<SearchSection> getResultList() {
        return mResultList;
    }
}
