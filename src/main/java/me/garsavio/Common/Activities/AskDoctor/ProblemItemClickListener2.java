/*
 * Opens a tapped message in the fragment through viewProblemPost, and ignores rows whose item is
 * not a ChatMessage.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.ChatMessage;

final class ProblemItemClickListener2 implements AdapterView.OnItemClickListener {
    final ProblemDetailFragment fragment;

    ProblemItemClickListener2(ProblemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is shifted by one before the lookup, so position 1 reads item 0.
        Object item = parent.getItemAtPosition(position - 1);
        if (item != null && (item instanceof ChatMessage)) {
            this.fragment.viewProblemPost((ChatMessage) item, view);
        }
    }
}
