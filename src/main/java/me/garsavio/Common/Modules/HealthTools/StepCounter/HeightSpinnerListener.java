/*
 * Forwards each height selection to the NumberGalleryAdapter as its selected position. When
 * nothing is selected, the adapter keeps its previous position.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.view.View;
import android.widget.AdapterView;

final class HeightSpinnerListener implements AdapterView.OnItemSelectedListener {
    HeightSpinnerListener(StepCounterUserInfoDialog dialog, StepCounterUserInfoDialog.NumberGalleryAdapter numberGalleryAdapter) {
        mSelf = dialog;
        mNumberGalleryAdapter = numberGalleryAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is forwarded; the view and the id are ignored.
        mNumberGalleryAdapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    final StepCounterUserInfoDialog.NumberGalleryAdapter mNumberGalleryAdapter;
    final StepCounterUserInfoDialog mSelf;
}
