/*
 * Opens what a tapped assistant message points to. If the message builds an intent, that activity
 * starts. Otherwise a VERSION_UPDATE message opens the update prompt. Any other message does
 * nothing.
 */
package me.garsavio.Common.Modules.CYAssist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.Modules.CYAssist.history.AssistMessage;
import me.garsavio.Common.Utility.UpdateUtils;

final class CYAssistItemClickListener
        implements AdapterView.OnItemClickListener
{
    final CYAssistListFragment fragment;

    CYAssistItemClickListener(CYAssistListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position is shifted down by one before the adapter lookup, so the row at position 1
        // reads item 0.
        Object item = parent.getAdapter().getItem(position - 1);
        if ((item instanceof AssistMessage))
        {
            AssistMessage message = (AssistMessage)item;
            Intent intent = message.getIntent(this.fragment.getActivity());
            if (intent != null)
                this.fragment.startActivity(intent);
            else if (message.getType().equals("VERSION_UPDATE"))
                UpdateUtils.askForUpdate(this.fragment, true, true);
        }
    }
}
