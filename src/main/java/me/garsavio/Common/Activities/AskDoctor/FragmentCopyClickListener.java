/*
 * Handles a choice in the fragment's message-operation dialog. When the copy button is picked, it
 * copies the post's plain content to the clipboard.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;

final class FragmentCopyClickListener implements DialogInterface.OnClickListener {
    final ProblemItemLongClickListener2 owner;
    final ChoiceDialogFragment dialog;
    final ChatMessage post;

    FragmentCopyClickListener(ProblemItemLongClickListener2 owner, ChoiceDialogFragment dialog, ChatMessage post) {
        this.owner = owner;
        this.dialog = dialog;
        this.post = post;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked index is mapped back to its button title and compared with the localized
        // copy string, so a match depends on the title text, not the button position.
        if (this.dialog.getButtonTitles().get(which).equals(this.owner.fragment.getString(StringRes.myproblem_copy))) {
            ((ClipboardManager) this.owner.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.owner.fragment.getPlainContent(this.post));
        }
    }
}
