/*
 * Shows a favored doctor in a list row: name, title with department, hospital and specialties. The
 * framework binds the annotated fields by their id strings before setData is called, and
 * getViewLayout picks the same layout for every item.
 */
package me.garsavio.Common.favoredcell;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.medical.DoctorBrief;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ItemHolder;

public class FavoredDoctorCell extends ItemHolder<DoctorBrief> {

	@ViewBinding
	(idStr="favoreddoctor_textview_name")
	TextView nameView;

	@ViewBinding
	(idStr="favoreddoctor_textview_title")
	TextView titleView;
	
	@ViewBinding
	(idStr="favoreddoctor_textview_hospital")
	TextView hospitalView;
	
	@ViewBinding
	(idStr="favoreddoctor_textview_goodat")
	TextView goodAtView;
	
	@Override
	public int getViewLayout(DoctorBrief data) {
		return R.layout.cell_favored_doctor;
	}

	@Override
	protected void setData(Context context, DoctorBrief data) {
		this.nameView.setText(data.getDoctorName());
		// Joins title and department with a slash, so "Chief" and "Surgery" show as
		// "Chief/Surgery".
		this.titleView.setText(String.format("%s/%s", data.getDoctorTitle(), data.getDepartment()));
		this.hospitalView.setText(data.getHospital());
		this.goodAtView.setText(data.getGoodAt());
	}

}
