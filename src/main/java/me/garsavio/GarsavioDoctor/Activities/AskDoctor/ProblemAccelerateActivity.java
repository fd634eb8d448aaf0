/*
 * Reuses the shared problem-accelerate activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class ProblemAccelerateActivity extends me.garsavio.Common.Activities.AskDoctor.ProblemAccelerateActivity {
}
