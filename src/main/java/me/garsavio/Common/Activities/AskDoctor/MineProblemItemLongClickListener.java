/*
 * Builds and shows an operation menu when a chat message in the user's own problem is
 * long-pressed. Buttons are added by what the message allows: copy for content type 49, and resend
 * plus delete for removable messages. The dialog appears only if at least one button was added.
 * Taps are routed to ProblemOperationClickListener together with the message and the dialog.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Dialog.ChoiceDialogFragment;
import me.garsavio.Common.model.ChatMessage;

final class MineProblemItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MineProblemDetailActivity361 activity;

    MineProblemItemLongClickListener(MineProblemDetailActivity361 mineproblemdetailactivity361) {
        activity = mineproblemdetailactivity361;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The list's header rows are subtracted so the position indexes the data items; for
        // example, with one header, long-pressing position 3 reads item 2.
        Object item = adapterview.getItemAtPosition(position - activity.mCommonListView.getListView().getHeaderViewsCount());
        // Headers, footers or non-message items show nothing.
        if (item instanceof ChatMessage) {
            ChoiceDialogFragment choicedialogfragment = new ChoiceDialogFragment();
            ChatMessage chatmessage = (ChatMessage) item;
            // Copy comes first in the dialog, followed by resend and then delete, so the buttons
            // keep this order whenever they are present.
            if (chatmessage.getContentType() == 49) {
                choicedialogfragment.addButton(me.garsavio.GarsavioDoctor.AppResources.DrawableRes.myproblem_dialog_icon_copy, activity.getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.myproblem_copy));
            }

            if (chatmessage.removable()) {
                choicedialogfragment.addButton(me.garsavio.GarsavioDoctor.AppResources.DrawableRes.myproblem_dialog_icon_resend, activity.getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.myproblem_resend));
                choicedialogfragment.addButton(me.garsavio.GarsavioDoctor.AppResources.DrawableRes.myproblem_dialog_icon_delete, activity.getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.myproblem_delete));
            }

            // A message that is neither content type 49 nor removable leaves the list empty, and
            // no dialog is shown.
            if (choicedialogfragment.getButtonTitles().size() != 0) {
                choicedialogfragment.setOnButtonClickListener(new ProblemOperationClickListener(this, chatmessage, choicedialogfragment));
                choicedialogfragment.setTitle(activity.getString(me.garsavio.GarsavioDoctor.AppResources.StringRes.myproblem_msg_operation));
                activity.showDialog(choicedialogfragment, "");
            }
        }

        // Returns false in every case, so the long press is reported as not consumed even when a
        // dialog was shown.
        return false;
    }

}
