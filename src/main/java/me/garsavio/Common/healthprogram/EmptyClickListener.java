package me.garsavio.Common.healthprogram;

import android.view.View;

// Swallows clicks so that section headers do nothing when tapped.
final class EmptyClickListener implements View.OnClickListener {
    /**
     * Holds the adapter without using it. The click handler ignores it.
     */
    final HealthProgramAdapter adapter;

    EmptyClickListener(HealthProgramAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    }
}
