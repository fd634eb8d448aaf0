/*
 * Turns taps on the problem-detail list into calls to the activity's viewProblemPost, but only for
 * rows that hold a ChatMessage.
 */
package me.garsavio.Common.Activities.AskDoctor;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.ChatMessage;

/**
 * Opens a tapped chat message; position - 1 skips one leading row before the messages.
 */
final class ProblemItemClickListener implements AdapterView.OnItemClickListener {

    final ProblemDetailActivity361 activity;

    ProblemItemClickListener(ProblemDetailActivity361 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        Object item = adapterview.getItemAtPosition(position - 1);
        if (item != null && item instanceof ChatMessage) {
            // The tapped row view is passed as well, so the activity can act on the exact row that
            // was tapped.
            activity.viewProblemPost((ChatMessage) item, view);
        }
    }

}
