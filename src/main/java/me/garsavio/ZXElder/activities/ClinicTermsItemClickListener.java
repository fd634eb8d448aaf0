/*
 * Handles taps on the clinic keyword list by opening the problems page for the tapped keyword.
 */
package me.garsavio.ZXElder.activities;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.GarsavioDoctor.Activities.Clinic.ClinicProblemsActivity;
import me.garsavio.Common.model.KeywordTag;
import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ClinicTermsItemClickListener implements AdapterView.OnItemClickListener {
    final ClinicTermsActivity activity;

    ClinicTermsItemClickListener(ClinicTermsActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        KeywordTag keywordTag = (KeywordTag) adapterView.getItemAtPosition(position);
        // Passes on the current clinic id and name under the same "f2" and "f3" keys, plus the
        // keyword text under "z7".
        ActivityNavigator.open(this.activity, ClinicProblemsActivity.class, "f2",
                Integer.valueOf(this.activity.mClinicId), "f3", this.activity.mClinicName, "z7", keywordTag.getTag());
    }
}
