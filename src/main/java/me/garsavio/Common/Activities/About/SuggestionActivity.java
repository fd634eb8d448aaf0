/*
 * Collects a written suggestion and a satisfaction score and submits both as one feedback request.
 * The score comes from SatisfactionActivity, which is opened with request code 49 and answers in
 * onActivityResult. The submit button is enabled only when a score is set and the text is not
 * empty, and this is checked both on each text change and when a score returns. Once
 * SuggestionSubmitCallback has saved a score, later visits skip this form and open
 * FeedbackActivity at once.
 */
package me.garsavio.Common.Activities.About;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import me.garsavio.Common.Activities.Base.CYSupportNetworkActivity;
import me.garsavio.Common.Dialog.ProgressDialogFragment;
import me.garsavio.Common.Utility.PreferenceKeys;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.model.LocalPost;
import me.garsavio.Common.request.FeedbackRequest;
import me.garsavio.GarsavioApp.AppVersion;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@PageId(idStr = "activity_suggestion")
@Route(url = "garsavio://usercenter/suggest/")
public class SuggestionActivity extends CYSupportNetworkActivity {

    @ViewBinding(idStr = "suggestion_textview_satisfaction")
    private TextView mSatisfactionTextView;
    @ViewBinding(idStr = "suggestion_button_submit")
    private View mSubmitButton;
    @ViewBinding(idStr = "suggestion_edittext_content")
    private EditText mSuggestionEdit;
    @ViewBinding(idStr = "suggestion_scrollview")
    private ScrollView mScrollView;
    /**
     * The chosen score, which stays -1 until the user picks one; the text watcher treats -1 as no
     * score.
     */
    int mSatisfaction;

    @PrefKey(key = "k1")
    private String from = "about";

    public SuggestionActivity() {
        super();
        this.mSatisfaction = -1;
    }

    private boolean hasAlreadyScored() {
        // Any stored value other than the default -1 counts as already scored, so a saved score of
        // 0 still counts.
        return PreferenceUtils.get(this, PreferenceKeys.KEY_FEEKBACKED_SCORE, Integer.valueOf(-1)).intValue() != -1;
    }

    private void setSatisfaction(int score) {
        this.mSatisfaction = score;
        // Joining the score with "" turns it into text, so 7 shows as "7". Clearing the compound
        // drawables removes any icon the view had before a score was set.
        this.mSatisfactionTextView.setText("" + this.mSatisfaction);
        this.mSatisfactionTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 49 is the request code used to open SatisfactionActivity; the score is in "k0".
        if (requestCode == 49) {
            if (resultCode == RESULT_OK) {
                // Only an OK result carries the extra; a cancelled picker keeps the previous
                // score.
                setSatisfaction(data.getExtras().getInt("k0"));
                // The text watcher fires only on edits, so text typed before the score was picked
                // is handled here.
                if (!TextUtils.isEmpty(this.mSuggestionEdit.getText().toString())) {
                    this.mSubmitButton.setEnabled(true);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @MethodId(idStr = "suggestion_layout_satisfaction")
    protected void onChooseSatisfaction(View view) {
        // The same code 49 must be matched in onActivityResult, or the returned score is never
        // read.
        ActivityNavigator.or(this, 49, SatisfactionActivity.class);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onContinueCreate(Bundle bundle) {
        super.onContinueCreate(bundle);
        setTitle(AppResources.StringRes.suggestion_activity_title);
        // The button starts disabled because there is no score and no text yet.
        this.mSubmitButton.setEnabled(false);
        this.mSuggestionEdit.addTextChangedListener(new SuggestionTextWatcher());
        // A user who has already scored is sent to the feedback thread. finish only marks this
        // screen to close, so the navigation below still runs from this context.
        if (hasAlreadyScored()) {
            finish();
            // The "h0" extra of 1 matches what SuggestionSubmitCallback passes after a successful
            // submit.
            ActivityNavigator.o(this, FeedbackActivity.class, "h0", Integer.valueOf(1));
        }
    }

    @MethodId(idStr = "suggestion_button_submit")
    protected void onSubmitSuggestion(View view) {
        ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setTitle(getString(AppResources.StringRes.submitting));
        showDialog(progress, "");
        SuggestionSubmitCallback callback = new SuggestionSubmitCallback(this, progress);
        // The suggestion is wrapped as a single local text post, so it goes through the same
        // FeedbackRequest as FeedbackActivity's posts.
        LocalPost post = LocalPost.LocaltProblemTextPost(this.mSuggestionEdit.getText().toString(), 0);
        ArrayList<ChatMessage> posts = new ArrayList<ChatMessage>();
        posts.add(post);
        // The score is sent as a string. Because of the enable rule, it is a picked value from 0
        // to 10.
        FeedbackRequest request = new FeedbackRequest(posts, AppVersion.getShortAppVersion(), String.valueOf(this.mSatisfaction), callback);
        getScheduler().sendOperation(request);
    }

    private final class SuggestionTextWatcher implements TextWatcher {

        private SuggestionTextWatcher() {
        }

        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // This is checked on every edit. For example, a score of 8 with the text "ok" enables
            // the button, while an empty text or no score yet disables it.
            if (SuggestionActivity.this.mSatisfaction == -1) {
                SuggestionActivity.this.mSubmitButton.setEnabled(false);
            } else if (s.toString().isEmpty()) {
                SuggestionActivity.this.mSubmitButton.setEnabled(false);
            } else {
                SuggestionActivity.this.mSubmitButton.setEnabled(true);
            }
        }

    }

}
