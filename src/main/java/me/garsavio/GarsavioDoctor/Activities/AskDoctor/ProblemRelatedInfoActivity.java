/*
 * Reuses SimilarProblemsActivity unchanged under the problem-related-info name here.
 */
package me.garsavio.GarsavioDoctor.Activities.AskDoctor;

import me.garsavio.Common.Modules.Search.SimilarProblemsActivity;

public class ProblemRelatedInfoActivity extends SimilarProblemsActivity {
}
