/*
 * Subclasses the shared settings screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class SettingsActivity extends me.garsavio.Common.Activities.UserCenter.SettingsActivity {
}
