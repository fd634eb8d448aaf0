/*
 * Reuses the shared feedback activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.About;

public class FeedbackActivity extends me.garsavio.Common.Activities.About.FeedbackActivity {
}
