package me.garsavio.Common.Activities.AskDoctor;

import static me.garsavio.Common.Activities.AskDoctor.AskTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.garsavio.Common.Dialog.AlertDialogFragment;
import me.garsavio.GarsavioDoctor.R;
import server.Json;

/** Job: ask a free question with a photo (StartAskActivity, upload, free_problem/create). */
@RunWith(RobolectricTestRunner.class)
public class StartAskTest {
    private static final String QUESTION = "我最近老是失眠，晚上睡不着，白天没精神，怎么办？";

    @Before
    public void setUp() {
        reset();
    }

    private List<Json.Obj> problemsOf(String user) {
        return store().where("problems", "username", user);
    }

    @Test
    public void questionWithPhotoBecomesAProblemAndOpensItsThread() throws Exception {
        logIn();
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        type(ask, "start_ask_edit_content", QUESTION);
        // The image view's tag holds the path of the picture that submit uploads.
        ask.mImageView.setTag(photo());

        ask.onSubmit();
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);

        List<Json.Obj> problems = problemsOf(USER);
        assertEquals(1, problems.size());
        String posted = store().where("problem_contents", "problem_id", problems.get(0).str("id")).get(0).str("content");
        // The posted content holds both an image item and the question text.
        assertTrue(posted.contains("\"image\""));
        assertTrue(posted.contains(QUESTION));
        // The picture is uploaded exactly once.
        assertEquals(1, store().table("uploads").size());
        Intent thread = started(ask);
        assertEquals(MineProblemDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(problems.get(0).str("id"), thread.getStringExtra("f1"));
        assertTrue(ask.isFinishing());
    }

    @Test
    public void textShorterThanTenCharactersGetsTheCodesMessage() {
        logIn();
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        // Five characters padded with spaces, so under ten with or without the spaces.
        type(ask, "start_ask_edit_content", "  头疼怎么办  ");

        ask.onSubmit();
        idle();

        assertEquals(app().getString(R.string.problem_init_input_short_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(problemsOf(USER).isEmpty());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void skinQuestionWithoutPhotoIsFirstAskedForOne() {
        logIn();
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        type(ask, "start_ask_edit_content", "脸上起了一片红疹子，又痒又疼，怎么办？");

        ask.onSubmit();
        idle();

        // The photo prompt is added under the empty tag.
        AlertDialogFragment prompt = (AlertDialogFragment) ask.getSupportFragmentManager().findFragmentByTag("");
        assertNotNull("no photo prompt", prompt);
        TextView message = prompt.getView().findViewById(R.id.dialog_alert_textview_content);
        // A skin complaint with no picture gets this prompt, and nothing is submitted.
        assertEquals("有关皮肤的问题建议上传图片，以便医生更好的帮您解答问题", message.getText().toString());
        assertTrue(problemsOf(USER).isEmpty());
    }

    @Test
    public void otherQuestionWithoutPhotoIsSubmittedWithoutThePrompt() {
        logIn();
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        type(ask, "start_ask_edit_content", "孩子发烧咳嗽三天了，还头痛，需要去医院吗？");

        ask.onSubmit();
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);

        // No photo prompt, and the question goes straight to the server.
        assertNull(ask.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals(1, problemsOf(USER).size());
    }

    @Test
    public void loggedOutUserIsSentToRegisterSelection() {
        StartAskActivity ask = open(me.garsavio.GarsavioDoctor.Activities.AskDoctor.StartAskActivity.class);
        type(ask, "start_ask_edit_content", QUESTION);
        // The seeded data already holds problems, so the count is taken before submitting.
        int seeded = store().table("problems").size();

        ask.onSubmit();
        idle();

        // the navigator opens the subclass the manifest registers
        assertEquals(me.garsavio.GarsavioDoctor.Activities.Account.RegisterSelectionActivity.class.getName(),
                started(ask).getComponent().getClassName());
        assertEquals(seeded, store().table("problems").size());
    }
}
