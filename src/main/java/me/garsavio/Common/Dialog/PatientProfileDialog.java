/*
 * Shows a dialog anchored near the top of the screen that lists patients as name, gender and age,
 * with an extra row at the end for adding one. setPatientProfileInfoList may run before or after
 * onCreate. It always stores a copy of the list, and once the adapter exists it also refills the
 * adapter. Taps go to PatientItemClickListener, which uses mAdapter to mark the chosen patient and
 * mListener to report the choice or the add request.
 */
package me.garsavio.Common.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.Common.model.PatientInfo;
import me.garsavio.G7Annotation.adapter.SectionAdapter;

public final class PatientProfileDialog extends Dialog {
    public interface OnSelectPatientListener {
        void onSelectPatient(PatientInfo patientInfo);

        void onAddNewPatient();
    }

    /**
     * Single-section adapter whose count is one more than its items. The extra last position
     * renders the add-patient layout, and every other position renders a patient row.
     */
    static final class PatientProfileAdapter extends SectionAdapter {
        private Drawable mCheckedIcon;
        private PatientInfo selectedPatient;

        public PatientProfileAdapter(Context context) {
            super(context);
            this.mCheckedIcon = context.getResources().getDrawable(R.drawable.myproblem_icon_profile_selected);
        }

        private View bindPatientView(PatientInfo patientInfo, View convertView, ViewGroup parent) {
            View infoItemLayout;
            // A recycled view is reused only when its id marks it as a patient row, since the list
            // also recycles the add row.
            if (convertView == null || convertView.getId() != R.id.info) {
                infoItemLayout = getInflater().inflate(R.layout.patient_info_dialog_item_view, parent, false);
            } else {
                infoItemLayout = convertView;
            }
            TextView infoItemLayoutTextView = (TextView) infoItemLayout;
            infoItemLayoutTextView.setText(patientInfo.getPatientName() + ", " + patientInfo.getGender() + ", " + patientInfo.getPatientAge());
            // Compared by identity, so only the object picked through setSelectedPosition gets the
            // check icon; an equal copy would not.
            if (patientInfo == this.selectedPatient) {
                infoItemLayoutTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.mCheckedIcon, null);
            } else {
                infoItemLayoutTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            return infoItemLayout;
        }

        /**
         * Stores the item itself, not the index, and each patient row compares against it when
         * bound.
         */
        public final void setSelectedPosition(int position) {
            this.selectedPatient = (PatientInfo) getItem(position);
        }

        // One extra row at the end for adding a new patient
        @Override
        public final int getCount() {
            return super.getCount() + 1;
        }

        @Override
        public final View getItemView(Object object, View convertView, ViewGroup parent) {
            return bindPatientView((PatientInfo) object, convertView, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // The add row is checked first, so getItem is never asked for the position past the
            // last patient.
            if (position == getCount() - 1) {
                if (view == null || view.getId() != R.id.add_patient) {
                    view = getInflater().inflate(R.layout.patient_info_add_item_view, parent, false);
                }
            } else {
                view = bindPatientView((PatientInfo) getItem(position), view, parent);
            }
            return view;
        }
    }

    PatientProfileAdapter mAdapter;
    private ArrayList<PatientInfo> mPatientsList;
    /**
     * Package-visible so PatientItemClickListener can call it; it must be set before a row is
     * tapped.
     */
    OnSelectPatientListener mListener;

    public PatientProfileDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Window placement is set in the constructor, before the dialog is shown.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // y offsets the window 60 dp down, e.g. 120 px at density 2.0.
        dialogWindow.setGravity(Gravity.TOP);
        lp.y = (int) (60.0f * DeviceInfo.getInstance(context).getScreenDensity());
        dialogWindow.setAttributes(lp);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_profile_dialog_view);
        ListView listView = (ListView) findViewById(R.id.list_view);
        this.mAdapter = new PatientProfileAdapter(getContext());
        // The list is null if setPatientProfileInfoList has not been called yet, and the adapter
        // then shows only the add row.
        if (this.mPatientsList != null) {
            this.mAdapter.addGroup("", this.mPatientsList);
        }
        listView.setAdapter(this.mAdapter);
        listView.setOnItemClickListener(new PatientItemClickListener(this));
    }

    public final void setOnSelectPatientListener(OnSelectPatientListener listener) {
        this.mListener = listener;
    }

    /**
     * The list is copied; with onCreate not yet run the adapter is null, so this call only stores
     * the data and onCreate shows it later.
     */
    public final void setPatientProfileInfoList(Collection<PatientInfo> list) {
        this.mPatientsList = new ArrayList<>();
        this.mPatientsList.addAll(list);
        if (this.mAdapter != null) {
            // Only reached after onCreate. The adapter is emptied, refilled from the new copy, and
            // then the list view is told to redraw.
            this.mAdapter.clear();
            this.mAdapter.addGroup("", this.mPatientsList);
            this.mAdapter.notifyDataSetChanged();
        }
    }
}
