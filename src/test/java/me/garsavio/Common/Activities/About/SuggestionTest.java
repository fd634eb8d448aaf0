package me.garsavio.Common.Activities.About;

import static me.garsavio.Common.Activities.UserCenter.UserCenterTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import me.garsavio.Common.model.ChatMessage;
import server.Json;

/** Job: feedback (SuggestionActivity with SatisfactionActivity's score, then FeedbackActivity's thread). */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {
    @Before
    public void setUp() {
        reset();
        giveThePhoneAnId();
    }

    @After
    public void tearDown() {
        takeTheIdBack();
    }

    /** Picks a score on the satisfaction page and hands it back to the suggestion page. */
    private static void chooseScore(SuggestionActivity suggestion, int score) {
        click(suggestion, "suggestion_layout_satisfaction");
        // The satisfaction page must have been started for a result. Robolectric does not deliver
        // the result by itself, so it is fed back by hand below.
        IntentForResult pick = shadowOf(suggestion).getNextStartedActivityForResult();
        assertEquals(SatisfactionActivity.class.getName(), pick.intent.getComponent().getClassName());
        SatisfactionActivity satisfaction = start(pick.intent);
        click(satisfaction, "satisfaction_layout_" + score);
        // Choosing a score finishes the satisfaction page; only then are its result code and
        // intent final.
        assertTrue(satisfaction.isFinishing());
        shadowOf(suggestion).receiveResult(pick.intent, shadowOf(satisfaction).getResultCode(),
                shadowOf(satisfaction).getResultIntent());
    }

    private static boolean canSubmit(Activity suggestion) {
        return view(suggestion, "suggestion_button_submit").isEnabled();
    }

    /** The texts of the posts the feedback thread shows. */
    private static List<String> thread(Activity feedback) {
        ListAdapter rows = ((ListView) view(feedback, "list_view")).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only ChatMessage rows count; other adapter items are skipped.
            if (rows.getItem(i) instanceof ChatMessage) texts.add(((ChatMessage) rows.getItem(i)).getContent());
        }
        return texts;
    }

    @Test
    public void aScoreAndTextAreSentAndTheFeedbackThreadFollows() {
        SuggestionActivity suggestion = open("garsavio://usercenter/suggest/");
        chooseScore(suggestion, 8);
        assertEquals("8", text(suggestion, "suggestion_textview_satisfaction"));
        type(suggestion, "suggestion_edittext_content", "希望增加夜间门诊");
        assertTrue(canSubmit(suggestion));

        click(suggestion, "suggestion_button_submit");
        // Submission completes asynchronously, so the test waits for the page to finish rather
        // than asserting at once.
        waitUntil(suggestion::isFinishing);
        // The stored record carries the score as text. The content check uses contains, allowing
        // for text the app adds around the user's words.
        Json.Obj sent = store().where("feedbacks", "device_id", DEVICE).get(0);
        assertEquals("8", sent.str("score"));
        assertTrue(sent.str("content").contains("希望增加夜间门诊"));

        Intent toFeedback = started(suggestion);
        assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());
        Activity feedback = start(toFeedback);
        // The thread must show the user's post first, followed by a reply beginning with a thanks
        // message.
        waitUntil(() -> thread(feedback).size() == 2);
        assertEquals("希望增加夜间门诊", thread(feedback).get(0));
        assertTrue(thread(feedback).get(1).startsWith("感谢您的反馈"));

        type(feedback, "myproblem_edittext_content", "什么时候能上线？");
        click(feedback, "myproblem_button_send");
        waitUntil(() -> store().where("feedbacks", "device_id", DEVICE).size() == 3);
        // A follow-up sent from the thread is stored as a third record, with score -1.
        assertEquals("-1", store().where("feedbacks", "device_id", DEVICE).get(2).str("score"));

        // once scored, the suggestion page goes straight to the thread
        SuggestionActivity again = open("garsavio://usercenter/suggest/");
        assertTrue(again.isFinishing());
        assertEquals(FeedbackActivity.class.getName(), startedScreen(again));
    }

    @Test
    public void submitWaitsForBothAScoreAndText() {
        SuggestionActivity suggestion = open("garsavio://usercenter/suggest/");
        // Submit needs both a score and non-empty text; each is tried alone before both together.
        assertFalse(canSubmit(suggestion));
        type(suggestion, "suggestion_edittext_content", "界面很好用");
        assertFalse(canSubmit(suggestion));

        // The text is cleared first, so that the next check sees a score with no text.
        type(suggestion, "suggestion_edittext_content", "");
        chooseScore(suggestion, 10);
        assertFalse(canSubmit(suggestion));
        type(suggestion, "suggestion_edittext_content", "界面很好用");
        assertTrue(canSubmit(suggestion));
        type(suggestion, "suggestion_edittext_content", "");
        assertFalse(canSubmit(suggestion));
        // Changing fields alone never sends anything.
        assertTrue(store().table("feedbacks").isEmpty());
    }
}
