package me.garsavio.Common.medical.search;

/**
 * The section whose title is the query to look similar problems up with.
 */
public class SimilarProblemQueryItem extends SearchSection {
    private static final long serialVersionUID = 1L;
}
