/*
 * Handles a choice in the activity's message-operation dialog for one post. It first maps the
 * post's content type to a label for event logging: 49 is text, 119 is audio, 67 is pic and
 * anything else is assess. It then matches the chosen button title against the localized copy,
 * resend, delete and cancel strings to pick the action.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.Utility.LogUtil;

final class ProblemOperationClickListener implements DialogInterface.OnClickListener {
    final MineProblemItemLongClickListener owner;
    final ChoiceDialogFragment dialog;
    final ChatMessage post;

    ProblemOperationClickListener(MineProblemItemLongClickListener owner, ChatMessage post, ChoiceDialogFragment dialogFragment) {
        this.owner = owner;
        this.post = post;
        this.dialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String msgType;
        if (this.post.getContentType() == 49) {
            msgType = "text";
        } else if (this.post.getContentType() == 119) {
            msgType = "audio";
        } else if (this.post.getContentType() == 67) {
            msgType = "pic";
        } else {
            msgType = "assess";
        }
        // Matching is done on the title text, so a button whose title equals none of the four
        // strings does nothing.
        String btnTile = this.dialog.getButtonTitles().get(which);
        if (btnTile.equals(this.owner.activity.getString(StringRes.myproblem_copy))) {
            ((ClipboardManager) this.owner.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.owner.activity.getPlainContent(this.post));
        } else if (btnTile.equals(this.owner.activity.getString(StringRes.myproblem_resend))) {
            this.owner.activity.Repost(this.post);
            // Records the event AskContentResend with the type label and op resend. The delete
            // branch records op del instead.
            LogUtil.logFlurry("AskContentResend", "msg_type", msgType, "op", "resend");
        } else if (btnTile.equals(this.owner.activity.getString(StringRes.myproblem_delete))) {
            // Delete removes the post from mSyncedPosts, refreshes the list, and then calls
            // saveUnpostProblem to store the updated state.
            this.owner.activity.mSyncedPosts.remove(this.post);
            this.owner.activity.updateContentList();
            this.owner.activity.saveUnpostProblem();
            LogUtil.logFlurry("AskContentResend", "msg_type", msgType, "op", "del");
        } else if (btnTile.equals(this.owner.activity.getString(StringRes.cancel))) {
            dialog.cancel();
        }
    }
}
