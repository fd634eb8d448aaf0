package me.garsavio.Common.Activities.AskDoctor;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.Fragment.Base.ListState;
import me.garsavio.Common.Modules.Search.SimilarProblemListFragment;
import me.garsavio.Common.favor.ProblemFavorManager;
import me.garsavio.Common.medical.search.SearchProblemItem;
import me.garsavio.GarsavioDoctor.Activities.Knowledge.SimilarProblemsActivity;

/** Job: read others' answered questions, keep one as a favourite, and find similar ones. */
@RunWith(RobolectricTestRunner.class)
public class OthersProblemTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void othersAnsweredQuestionIsShownAndKeptAsFavourite() {
        logIn();
        // Problem 101 is answered in the seeded server data.
        OthersProblemDetailActivity detail = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.OthersProblemDetailActivity.class,
                "f1", "101");
        waitUntil(() -> detail.mProblemDetail != null);

        assertEquals(2, detail.mSyncedPosts.size());
        assertEquals("刘芳", detail.mProblemDetail.getDoctorName());
        assertFalse(detail.mFavorButton.isChecked());

        detail.mFavorButton.performClick();
        // the server stores the favourite before its reply reaches the screen
        waitUntil(() -> detail.mFavorButton.isChecked());

        // The favourite is stored on the server under the logged-in user.
        assertEquals("101", store().where("problem_favors", "username", USER).get(0).str("problem_id"));
        // The local favourite list is updated as well.
        assertTrue(ProblemFavorManager.getInstance(app()).isFavored("101"));
    }

    @Test
    public void aQuestionNobodyAnsweredIsNotShownToOthers() {
        // Belongs to another user and has no answer.
        server.Json.Obj problem = problem("zhaolei", "最近总是头晕，是不是贫血？", null);
        OthersProblemDetailActivity detail = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.OthersProblemDetailActivity.class,
                "f1", problem.str("id"));
        // The refusal shows as the list's error state, and no detail is kept.
        waitUntil(() -> detail.mCommonListView.getStatus() == me.garsavio.Common.View.ListStatusHelper.ListStatus.ERROR);

        assertEquals(null, detail.mProblemDetail);
    }

    @Test
    public void similarQuestionsAreFoundByKeywordAndARowOpensItsQuestion() {
        // The seeded data holds exactly one problem matching this keyword, problem 102.
        SimilarProblemsActivity similar = open(SimilarProblemsActivity.class, "z7", "咳嗽");
        idle();
        SimilarProblemListFragment list = null;
        for (Fragment f : similar.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimilarProblemListFragment) list = (SimilarProblemListFragment) f;
        }
        // A copy that is effectively final, so the lambda below can use it.
        SimilarProblemListFragment found = list;
        // Either state means loading has finished, with or without rows.
        waitUntil(() -> found.getStatus() == ListState.STATE_IDLE || found.getStatus() == ListState.STATE_EMPTY);

        assertEquals(1, found.mDataArray.size());
        assertEquals("102", ((SearchProblemItem) found.mDataArray.get(0)).getProblemId());

        // List positions count the header views, so the first row sits after them.
        found.getListView().performItemClick(null, found.getListView().getHeaderViewsCount(), 0);
        Intent detail = started(similar);
        assertEquals(OthersProblemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("f1"));
    }
}
