/*
 * Reuses the shared suggestion activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.About;

public class SuggestionActivity extends me.garsavio.Common.Activities.About.SuggestionActivity {
}
