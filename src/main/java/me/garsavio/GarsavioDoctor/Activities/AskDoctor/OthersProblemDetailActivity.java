/*
 * Reuses the shared others-problem-detail activity unchanged in this package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class OthersProblemDetailActivity extends me.garsavio.Common.Activities.AskDoctor.OthersProblemDetailActivity {
}
