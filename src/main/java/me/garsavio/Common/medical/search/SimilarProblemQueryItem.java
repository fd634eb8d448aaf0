package me.garsavio.Common.medical.search;

/**
 * A corrected query: its title is the search key to use.
 */
public class SimilarProblemQueryItem extends SearchSection {
    private static final long serialVersionUID = 1L;

    /**
     * Adds no fields: the corrected query is read from getTitle().
     */
    public SimilarProblemQueryItem() {
    }
}
