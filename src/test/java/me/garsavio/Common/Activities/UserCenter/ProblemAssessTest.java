package me.garsavio.Common.Activities.UserCenter;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.GarsavioDoctor.R;
import server.Json;

/** Job: rate an answered question (ProblemAssessActivity, /api/problem/<id>/assess/). */
@RunWith(RobolectricTestRunner.class)
public class ProblemAssessTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    private ProblemAssessActivity openAssess(Json.Obj problem) {
        // The problem's id and title are passed in as extras. Values that come from the problem
        // make the request hit that problem.
        return open(me.garsavio.GarsavioDoctor.Activities.UserCenter.ProblemAssessActivity.class,
                "f1", problem.str("id"), "hp14", problem.str("title"), "f4", "doc1", "f5", "王建国");
    }

    @Test
    public void fiveStarsWithARemarkRateTheAnswer() {
        Json.Obj problem = problem(USER, "头疼了两天，吃了止痛药也不见好", "请量一下血压，注意休息。");
        ProblemAssessActivity assess = openAssess(problem);
        assess.mGeneralRatingBar.setRating(5);
        type(assess, "problemcomment_edittext_content", "医生很耐心");

        // onSubmit is called directly, without going through a button.
        assess.onSubmit();
        waitUntil(() -> problem.str("status").equals("assessed"));

        assertEquals(5, problem.integer("assessment_choice"));
        assertEquals("医生很耐心", problem.str("remark"));
        // After a rating the page either finishes or stays with the rating bar disabled. Both are
        // accepted.
        waitUntil(() -> assess.isFinishing() || !assess.mGeneralRatingBar.isEnabled());
        if (assess.isFinishing()) {
            // The invite is started from the application context, so it is found on the
            // application's queue.
            assertEquals(me.garsavio.Common.Activities.AskDoctor.VipInviteActivity.class.getName(),
                    shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void noStarsIsRefusedBeforeAnyRequest() {
        Json.Obj problem = problem(USER, "头疼了两天，吃了止痛药也不见好", "请量一下血压，注意休息。");
        ProblemAssessActivity assess = openAssess(problem);

        // With no stars set, the page refuses locally, and the status stays "answered".
        assess.onSubmit();

        assertEquals(app().getString(R.string.problemcomment_empty_star), ShadowToast.getTextOfLatestToast());
        assertEquals("answered", problem.str("status"));
    }

    @Test
    public void anUnansweredQuestionCannotBeRated() {
        // A null answer leaves the problem "new", which the server refuses to rate.
        Json.Obj problem = problem(USER, "头疼了两天，吃了止痛药也不见好", null);
        ProblemAssessActivity assess = openAssess(problem);
        assess.mGeneralRatingBar.setRating(5);

        assess.onSubmit();
        waitUntil(() -> app().getString(R.string.problemcomment_comment_faild).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(problem.str("status").equals("new"));
    }
}
