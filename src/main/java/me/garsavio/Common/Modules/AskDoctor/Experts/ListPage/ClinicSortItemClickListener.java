/*
 * Handles a tap in the activity's drop-down list, where the activity's mPopupWindowId tells
 * whether the list shows clinics (0) or sort choices. It dismisses the popup, writes the chosen
 * clinic id or sort index back to the activity and reloads the fragment. The reload is skipped
 * when the choice is unchanged.
 */
package me.garsavio.Common.Modules.AskDoctor.Experts.ListPage;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.ClinicInfo;

final class ClinicSortItemClickListener
implements AdapterView.OnItemClickListener {
    final ExpertsListActivity activity;

    ClinicSortItemClickListener(ExpertsListActivity expertsListActivity) {
        this.activity = expertsListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.mPopupWindow.dismiss();
        if (this.activity.mPopupWindowId == 0) {
            ClinicInfo clinicInfo = this.activity.mClinicInfoArrayList.get(position);
            if (this.activity.mClinicId == clinicInfo.getClinicId()) return;
            this.activity.mClinicId = clinicInfo.getClinicId();
            this.activity.setClinicsTextView(clinicInfo);
            this.activity.reloadFragment();
            return;
        }
        // The label is set even for an unchanged choice, and the row position itself becomes the
        // sort code sent to the server.
        this.activity.mSortTextView.setText(ExpertsListActivity.sSortString[position]);
        if (this.activity.mSortType == position) return;
        this.activity.mSortType = position;
        this.activity.reloadFragment();
    }
}
