/*
 * Subclasses the shared problem assessment screen without adding any members of its own.
 */
package me.garsavio.GarsavioDoctor.Activities.UserCenter;

public class ProblemAssessActivity extends me.garsavio.Common.Activities.UserCenter.ProblemAssessActivity {
}
