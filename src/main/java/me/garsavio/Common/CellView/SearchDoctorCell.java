/*
 * Binds one doctor search result into a list row. The framework inflates the row's layout, creates
 * an empty holder whose fields are filled by matching the ids in each field's binding annotation,
 * then calls setView with that holder and the item. The holder is reused between items, so setView
 * writes every field each time.
 */
package me.garsavio.Common.CellView;

import android.content.Context;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.Widget.WebImageView;
import me.garsavio.Common.medical.search.DoctorListItem;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class SearchDoctorCell extends ViewSetter<DoctorListItem> {

	@Override
	public final int getLayoutResId() {
		return R.layout.view_search_doctor;
	}

	@Override
	public final Object getViewHolder() {
		return new SearchDoctorHolder();
	}

	@Override
	public final void setView(Context context, Object holder, DoctorListItem data) {
		SearchDoctorHolder dh = (SearchDoctorHolder) holder;
		dh.portraitView.setDefaultResourceId(R.drawable.default_doc_portrait);
		dh.portraitView.setImageURL(data.getImageUrl(), context.getApplicationContext());
		dh.departmentView.setText(data.getClinicName() + " " + data.getDoctorTitle());
		dh.hospitalView.setText(data.getHospitalName());
		dh.nameView.setText(data.getDoctorName());
	}
	
	/**
	 * Holds the views of one row; each field is looked up by the id string in its annotation.
	 */
	private final static class SearchDoctorHolder {
		
		@ViewBinding
		(idStr = "search_doctor_textview_name")
		public TextView nameView;
		
		@ViewBinding
		(idStr = "search_doctor_textview_hospital")
		public TextView hospitalView;
		
		@ViewBinding
		(idStr = "search_doctor_textview_department")
		public TextView departmentView;
		
		@ViewBinding
		(idStr = "search_doctor_imageview_portrait")
		public WebImageView portraitView;
		
	}
}
