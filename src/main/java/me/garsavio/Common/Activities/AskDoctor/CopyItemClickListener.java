/*
 * Handles a tap in the message operation dialog opened by a long press. It looks up the title of
 * the tapped button, and only when that title equals the localized copy label does it put the
 * message's plain content on the system clipboard. The dialog, the long-press listener that owns
 * the activity, and the message are all fixed at construction.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.model.ChatMessage;

final class CopyItemClickListener implements DialogInterface.OnClickListener {

    final ProblemItemLongClickListener parent;
    final ChoiceDialogFragment dialog;
    final ChatMessage item;

    CopyItemClickListener(ProblemItemLongClickListener problemitemlongclicklistener,
            ChoiceDialogFragment copyDaialogFragment, ChatMessage chatmessage) {
        parent = problemitemlongclicklistener;
        dialog = copyDaialogFragment;
        item = chatmessage;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        // Buttons are matched by title rather than by index, so this keeps working if other
        // buttons are added before or after the copy button.
        String title = dialog.getButtonTitles().get(which);
        if (title.equals(parent.activity.getString(StringRes.myproblem_copy))) {
            ((ClipboardManager) parent.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(parent.activity
                    .getPlainContent(item));
        }
    }
}
