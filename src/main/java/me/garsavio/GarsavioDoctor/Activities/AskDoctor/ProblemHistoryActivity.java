/*
 * Reuses ProblemHistoryTabActivity unchanged under the problem-history name here.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

import me.garsavio.Common.Modules.AskDoctor.History.ProblemHistoryTabActivity;

public class ProblemHistoryActivity extends ProblemHistoryTabActivity {
}
