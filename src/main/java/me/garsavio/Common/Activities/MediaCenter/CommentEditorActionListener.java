/*
 * Lets the keyboard's Done action send the comment typed in HealthProgramTipActivity. It passes
 * that activity's send view to sendComment, but only when the comment field holds text.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CommentEditorActionListener implements TextView.OnEditorActionListener {
    final HealthProgramTipActivity activity;

    CommentEditorActionListener(HealthProgramTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean result = false;
        // Any other action, or an empty field, returns false so the editor handles the key as
        // usual.
        if (actionId == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(this.activity.mComment.getText().toString())) {
            this.activity.sendComment(this.activity.mSend);
            result = true;
        }
        return result;
    }
}
