/*
 * Reuses the shared problem-queue activity unchanged under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

public class ProblemQueueActivity extends me.garsavio.Common.Activities.AskDoctor.ProblemQueueActivity {
}
