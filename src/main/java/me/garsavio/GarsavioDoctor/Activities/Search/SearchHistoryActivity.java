/*
 * Subclasses the shared search history screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.Search;

public class SearchHistoryActivity extends me.garsavio.Common.Activities.Search.SearchHistoryActivity {
}
