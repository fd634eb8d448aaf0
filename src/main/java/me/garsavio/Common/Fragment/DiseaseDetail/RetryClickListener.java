/*
 * Reloads the disease detail on tap; it is attached only in the error state and removed when
 * loading starts again.
 */
package me.garsavio.Common.Fragment.DiseaseDetail;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final DiseaseDetailFragment fragment;

    RetryClickListener(DiseaseDetailFragment diseaseDetailFragment) {
        this.fragment = diseaseDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadData();
    }
}
