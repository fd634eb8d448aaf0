package me.garsavio.Common.medical.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A section that holds a list of items of one kind, filled by {@link ItemParser}.
 */
public class SearchListSection<T> extends SearchSection {
    private static final long serialVersionUID = 1L;

    private ArrayList<T> mSubResultList = new ArrayList<T>();

    public List<T> getSubResultList() {
        return mSubResultList;
    }
}
