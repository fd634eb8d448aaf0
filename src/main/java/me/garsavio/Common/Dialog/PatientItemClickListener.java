/*
 * Handles taps in the PatientProfileDialog list. The last row asks the listener to add a patient;
 * any other row marks that patient as selected and reports it. Both paths then dismiss the dialog.
 */
package me.garsavio.Common.Dialog;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.PatientInfo;

final class PatientItemClickListener implements AdapterView.OnItemClickListener {
    PatientItemClickListener(PatientProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter counts one row beyond its patients, so with three patients the count is 4
        // and position 3 is the add row.
        if (position == adapterView.getAdapter().getCount() - 1) {
            this.dialog.mListener.onAddNewPatient();
            this.dialog.dismiss();
            return;
        }
        PatientInfo patientInfo = (PatientInfo) adapterView.getAdapter().getItem(position);
        this.dialog.mAdapter.setSelectedPosition(position);
        this.dialog.mListener.onSelectPatient(patientInfo);
        this.dialog.dismiss();
    }

    final PatientProfileDialog dialog;
}
