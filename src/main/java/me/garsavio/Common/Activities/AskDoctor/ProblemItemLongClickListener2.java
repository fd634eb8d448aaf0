/*
 * Handles long presses on the fragment's message list by offering a copy dialog for messages of
 * content type 49. The dialog's click handler is FragmentCopyClickListener, which keeps this
 * listener to reach the fragment.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.model.ChatMessage;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;

final class ProblemItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ProblemDetailFragment fragment;

    ProblemItemLongClickListener2(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so position 1 maps to adapter item 0. Presses on a
        // different adapter skip this block.
        if (parent.getAdapter() == this.fragment.mAdapter && this.fragment.mAdapter.getCount() >= position) {
            Object item = this.fragment.mAdapter.getItem(position - 1);
            if (!(item instanceof ChatMessage)) {
                return false;
            }
            ChatMessage post = (ChatMessage) this.fragment.mAdapter.getItem(position - 1);
            if (post.getContentType() != 49) {
                return false;
            }
            ChoiceDialogFragment dlg = new ChoiceDialogFragment();
            dlg.addButton(DrawableRes.myproblem_dialog_icon_copy, this.fragment.getString(StringRes.myproblem_copy));
            dlg.setOnButtonClickListener(new FragmentCopyClickListener(this, dlg, post));
            dlg.setTitle(this.fragment.getString(StringRes.myproblem_msg_operation));
            this.fragment.showDialog(dlg, "");
        }
        // True is also returned for presses on another adapter or outside the range. This consumes
        // the press, so no regular click follows it.
        return true;
    }
}
