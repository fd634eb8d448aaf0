/*
 * Exposes the shared drugs list screen here, with all behavior inherited.
 */
package me.garsavio.GarsavioDoctor.Activities.Knowledge;

public class DrugsListActivity extends me.garsavio.Common.Activities.Knowledge.DrugsListActivity {

}
