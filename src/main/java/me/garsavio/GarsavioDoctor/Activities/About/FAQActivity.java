/*
 * Reuses the shared FAQ activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.About;

public class FAQActivity extends me.garsavio.Common.Activities.About.FAQActivity {
}
