/*
 * Handles a tap in the clinic list by reading the clinic at the tapped position from the adapter
 * and passing it to the fragment's listener when one is set; the dialog is closed whether or not a
 * listener exists.
 */
package me.garsavio.Common.Dialog;

import android.view.View;
import android.widget.AdapterView;

import me.garsavio.Common.model.ClinicInfo;

final class ClinicListItemClickListener implements AdapterView.OnItemClickListener {
	final ClinicListDialogFragment fragment;
	ClinicListItemClickListener(ClinicListDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClinicInfo ci = (ClinicInfo) parent.getItemAtPosition(position);
		if (this.fragment.mListener != null) {
			this.fragment.mListener.onClickClinic(ci);
		}
		
		this.fragment.dismiss();
	}
}
