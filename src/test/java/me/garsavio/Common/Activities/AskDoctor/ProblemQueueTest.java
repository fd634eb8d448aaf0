package me.garsavio.Common.Activities.AskDoctor;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

/** Job: a question beyond the free quota waits in the queue, and can be accelerated. */
@RunWith(RobolectricTestRunner.class)
public class ProblemQueueTest {
    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void questionOverTheFreeQuotaIsQueuedThenAccelerated() {
        // With no questions left, submitting goes to the queue instead of creating a problem.
        serverUser(USER).put("problem_left", 0);
        logIn();
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        type(ask, "start_ask_edit_content", "孩子咳嗽一个星期了，晚上咳得厉害，要吃什么药？");
        ask.onSubmit();
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);

        Intent toQueue = started(ask);
        assertEquals(ProblemQueueActivity.class.getName(), toQueue.getComponent().getClassName());
        // While queued, no problem exists on the server yet.
        assertTrue(store().table("problems").stream().noneMatch(p -> p.str("username").equals(USER)));
        ProblemQueueActivity queue = start(toQueue);
        // The status text is filled once the queue information has arrived.
        waitUntil(() -> queue.mStatusView.getText().length() > 0);
        assertEquals(android.view.View.VISIBLE, queue.mAccelerateButton.getVisibility());

        // Accelerating creates the problem and opens the accelerate screen with its id.
        queue.onAccelerateClicked(queue.mAccelerateButton);
        waitUntil(() -> shadowOf(queue).peekNextStartedActivity() != null);

        Json.Obj problem = store().where("problems", "username", USER).get(0);
        Intent accelerated = started(queue);
        assertEquals(ProblemAccelerateActivity.class.getName(), accelerated.getComponent().getClassName());
        assertEquals(problem.str("id"), accelerated.getStringExtra("f1"));
    }

    @Test
    public void accelerationIsRefusedWithoutMembershipOrAFreeTurn() {
        Json.Obj user = serverUser(USER);
        user.put("problem_left", 0);
        // No free turn either, so the accelerate button is hidden.
        user.put("has_free", false);
        logIn();
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        type(ask, "start_ask_edit_content", "孩子咳嗽一个星期了，晚上咳得厉害，要吃什么药？");
        ask.onSubmit();
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);
        ProblemQueueActivity queue = start(started(ask));
        waitUntil(() -> queue.mStatusView.getText().length() > 0);

        assertEquals(android.view.View.GONE, queue.mAccelerateButton.getVisibility());
        // Counted before the click, so the wait needs a new toast rather than an earlier one.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        // Called directly because the hidden button cannot be clicked; it must only show a toast.
        queue.onAccelerateClicked(queue.mAccelerateButton);
        waitUntil(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > toasts);

        assertTrue(store().where("problems", "username", USER).isEmpty());
    }
}
