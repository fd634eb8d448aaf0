/*
 * Toggles the debug sid field. When the field is editable, a click saves its text to mSid and the
 * db_sid preference, then locks the field and shows the edit label. When it is locked, a click
 * unlocks it and shows the ok label. The key must match the one DebugDialogFragment reads.
 */
package me.garsavio.Common.Debug;

import android.view.View;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

/**
 * Sid的开关。
 */
final class SidToggleListener implements View.OnClickListener {
    final DebugDialogFragment fragment;

    SidToggleListener(DebugDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.mSidEditView.isEnabled()) {
            fragment.mSid = fragment.mSidEditView.getText().toString();
            PreferenceUtils.set(fragment.getActivity(), "db_sid", fragment.mSid);
            fragment.mSidBtn.setText("编辑");
            fragment.mSidEditView.setEnabled(false);
        } else {
            fragment.mSidBtn.setText(AppResources.StringRes.ok);
            fragment.mSidEditView.setEnabled(true);
        }
    }
}
