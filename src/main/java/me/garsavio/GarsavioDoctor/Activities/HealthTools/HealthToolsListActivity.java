/*
 * Exposes the shared health tools list screen here, with all behavior inherited.
 */
package me.garsavio.GarsavioDoctor.Activities.HealthTools;

public class HealthToolsListActivity extends me.garsavio.Common.Modules.HealthTools.HealthToolsListActivity {
}
