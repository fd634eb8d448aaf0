/*
 * Reuses the shared team activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.About;

public class TeamActivity extends me.garsavio.Common.Activities.About.TeamActivity {
}
