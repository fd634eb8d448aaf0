package me.garsavio.Common.Activities.AskDoctor;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import server.Json;

/** Job: my question thread (MineProblemDetailActivity): the doctor's answer, follow-ups, resend. */
@RunWith(RobolectricTestRunner.class)
public class MineProblemThreadTest {
    @Before
    public void setUp() {
        reset();
        logIn();
    }

    private MineProblemDetailActivity openThread(Json.Obj problem) {
        // The detail is loaded from the server, so the test waits until it has arrived.
        MineProblemDetailActivity thread = open(MineProblemDetailActivity.class, "f1", problem.str("id"), "h0", 2);
        waitUntil(() -> thread.mProblemDetail != null);
        return thread;
    }

    private static ChatMessage last(MineProblemDetailActivity thread) {
        // Fails on an empty list; callers only use it once the thread has loaded its posts.
        return thread.mSyncedPosts.get(thread.mSyncedPosts.size() - 1);
    }

    @Test
    public void showsTheDoctorsAnswerAndPostsAFollowUp() {
        Json.Obj problem = problem(USER, "胃胀胃痛一周了，饭后更明显", "可能是胃炎，先清淡饮食。");
        MineProblemDetailActivity thread = openThread(problem);

        // The question and the doctor's answer.
        assertEquals(2, thread.mSyncedPosts.size());
        assertEquals(67, thread.mSyncedPosts.get(1).getUserType());
        assertEquals("可能是胃炎，先清淡饮食。", thread.mSyncedPosts.get(1).getContent());
        assertTrue(thread.mAdapter.getCount() > 2);
        assertEquals(android.view.View.VISIBLE, view(thread, "action_bar_button_navi").getVisibility());

        type(thread, "myproblem_edittext_content", "需要吃药吗？");
        click(thread, "myproblem_button_send");
        // 2 seeded contents plus the follow-up.
        waitUntil(() -> contents(problem) == 3);
        waitUntil(() -> last(thread).getStatus() == 65);

        assertTrue(((LocalPost) last(thread)).isSynchronized());
        assertEquals("需要吃药吗？", last(thread).getContent());
        assertTrue(thread.mLocalPosts.isEmpty());
    }

    @Test
    public void aFailedPostIsKeptAndCanBeResent() {
        Json.Obj problem = problem(USER, "胃胀胃痛一周了，饭后更明显", "可能是胃炎，先清淡饮食。");
        MineProblemDetailActivity thread = openThread(problem);
        // Closing the problem in the server data makes the next follow-up fail.
        problem.put("status", "closed");

        type(thread, "myproblem_edittext_content", "需要吃药吗？");
        click(thread, "myproblem_button_send");
        waitUntil(() -> last(thread).getStatus() == 119);
        assertFalse(((LocalPost) last(thread)).isSynchronized());
        assertEquals(2, contents(problem));
        // The unsent post is kept in the "unpost_problem" preferences under the problem id, so it
        // survives the screen.
        assertTrue(app().getSharedPreferences("unpost_problem", 0).contains(problem.str("id")));

        problem.put("status", "answered");
        ChatMessage failed = last(thread);
        // Sends the same message object again; on success it moves into the synced posts and
        // leaves the preferences.
        thread.Repost(failed);
        waitUntil(() -> contents(problem) == 3);
        waitUntil(() -> failed.getStatus() == 65);
        assertTrue(thread.mSyncedPosts.contains(failed));
        assertFalse(app().getSharedPreferences("unpost_problem", 0).contains(problem.str("id")));
    }

    @Test
    public void aSecondFollowUpSentWhileTheFirstIsOnItsWayReachesTheServerOnce() {
        Json.Obj problem = problem(USER, "胃胀胃痛一周了，饭后更明显", "可能是胃炎，先清淡饮食。");
        MineProblemDetailActivity thread = openThread(problem);

        type(thread, "myproblem_edittext_content", "需要吃药吗？");
        view(thread, "myproblem_button_send").performClick(); // no idle: the first reply is not delivered yet
        type(thread, "myproblem_edittext_content", "要忌口吗？");
        click(thread, "myproblem_button_send");
        // 2 seeded contents plus both follow-ups; the loop then checks neither was sent or listed
        // twice.
        waitUntil(() -> contents(problem) == 4 && thread.mLocalPosts.isEmpty() && last(thread).getStatus() == 65);

        for (String text : new String[] {"需要吃药吗？", "要忌口吗？"}) {
            assertEquals(text, 1, store().where("problem_contents", "problem_id", problem.str("id")).stream()
                    .filter(c -> c.str("content").contains(text)).count());
            assertEquals(text, 1, thread.mSyncedPosts.stream().filter(m -> text.equals(m.getContent())).count());
        }
    }

    @Test
    public void followUpsStopAtTheLimit() {
        Json.Obj problem = problem(USER, "胃胀胃痛一周了，饭后更明显", "可能是胃炎，先清淡饮食。");
        // Question, answer and three follow-ups make 5 contents; the next follow-up is refused and
        // the count stays at 5.
        for (int i = 0; i < 3; i++) content(problem, "p", "追问" + i);
        MineProblemDetailActivity thread = openThread(problem);

        type(thread, "myproblem_edittext_content", "还有一个问题");
        click(thread, "myproblem_button_send");
        waitUntil(() -> last(thread).getStatus() == 119);

        assertEquals(5, contents(problem));
    }
}
