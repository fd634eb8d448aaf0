/*
 * Exposes the shared CYAssist list screen in this package, behavior inherited unchanged.
 */
package me.garsavio.GarsavioDoctor.Activities.HealthTools;

public class CYAssistListActivity extends me.garsavio.Common.Modules.CYAssist.CYAssistListActivity {

}
