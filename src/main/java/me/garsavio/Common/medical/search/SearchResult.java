package me.garsavio.Common.medical.search;

import java.util.LinkedList;

/**
 * The sections of a search reply, in the order the server sent them.
 */
public class SearchResult {
    private LinkedList<SearchSection> mResultList = new LinkedList<SearchSection>();

    public LinkedList<SearchSection> getResultList() {
        return mResultList;
    }
}
