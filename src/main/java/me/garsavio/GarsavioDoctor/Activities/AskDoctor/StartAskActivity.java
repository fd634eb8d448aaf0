/*
 * Reuses the shared start-ask activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class StartAskActivity extends me.garsavio.Common.Activities.AskDoctor.StartAskActivity {
}
