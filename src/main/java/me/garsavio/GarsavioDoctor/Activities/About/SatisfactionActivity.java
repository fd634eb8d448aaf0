/*
 * Reuses the shared satisfaction activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.About;

public class SatisfactionActivity extends me.garsavio.Common.Activities.About.SatisfactionActivity {
}
