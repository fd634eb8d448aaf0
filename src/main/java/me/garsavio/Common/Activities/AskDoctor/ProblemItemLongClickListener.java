/*
 * Offers a copy-only dialog when a chat message of content type 49 is long-pressed in the
 * activity's own adapter. The dialog's button tap is handled by CopyItemClickListener, which
 * reaches the activity through this listener's activity field.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.AppResources.DrawableRes;
import me.garsavio.GarsavioDoctor.AppResources.StringRes;
import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.model.ChatMessage;

final class ProblemItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ProblemDetailActivity361 activity;

    ProblemItemLongClickListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The adapter check ignores long presses coming from any other adapter. Since getItem
        // takes position - 1, a count >= position keeps the index within range at the top end; for
        // example, with a count of 5, position 5 reads item 4, the last one.
        if (adapterview.getAdapter() == activity.mAdapter && activity.mAdapter.getCount() >= position) {
            // Position maps to adapter item position - 1, one leading row before the messages.
            if (!(activity.mAdapter.getItem(position - 1) instanceof ChatMessage)) {
                // Non-message rows report the long press as not consumed.
                return false;
            }

            final ChatMessage chatMessage = (ChatMessage) activity.mAdapter.getItem(position - 1);
            if (chatMessage.getContentType() != 49) {
                // Other content types get no menu and are likewise not consumed.
                return false;
            }

            final ChoiceDialogFragment copyDaialogFragment = new ChoiceDialogFragment();
            copyDaialogFragment.addButton(DrawableRes.myproblem_dialog_icon_copy, activity.getString(StringRes.myproblem_copy));
            copyDaialogFragment.setOnButtonClickListener(new CopyItemClickListener(
                    this, copyDaialogFragment, chatMessage));
            copyDaialogFragment.setTitle(activity.getString(StringRes.myproblem_msg_operation));
            activity.showDialog(copyDaialogFragment, "");
        }
        // Returns true when the guard fails as well as when the dialog is shown, so those long
        // presses are treated as consumed.
        return true;
    }
}
