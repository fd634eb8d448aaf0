package me.garsavio.Common.Activities.AskDoctor;

import android.content.DialogInterface;

import me.garsavio.Common.model.ChatMessage;

/**
 * The only button of the repost dialog resends the failed post.
 */
final class FragmentRepostClickListener implements DialogInterface.OnClickListener {
    final MyProblemDetailFragment fragment;
    final ChatMessage post;

    FragmentRepostClickListener(MyProblemDetailFragment fragment, ChatMessage post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Button 0 is the resend button, the only one showRepostDialog adds; any other index does
        // nothing.
        if (which == 0) {
            this.fragment.repost(this.post);
        }
    }
}
