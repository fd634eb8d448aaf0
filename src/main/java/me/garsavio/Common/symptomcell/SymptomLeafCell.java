/*
 * Shows a term item's name in a symptom list row. No holder is used: setViewForData writes
 * straight into the row view and setView does nothing.
 */
package me.garsavio.Common.symptomcell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.garsavio.GarsavioDoctor.R;
import me.garsavio.Common.database.MedicalEntities;
import me.garsavio.G7Annotation.adapter.ViewSetter;

public final class SymptomLeafCell extends ViewSetter<MedicalEntities.TermItem> {

	@Override
	public final int getLayoutResId() {
		return R.layout.cell_symptoms_list;
	}

	@Override
	public final Object getViewHolder() {
		return null;
	}

	@Override
	public final void setView(Context context, Object holder, MedicalEntities.TermItem data) {

	}

	@Override
	public final void setViewForData(Context context, View view, MedicalEntities.TermItem data) {
		// The row view itself is cast to a TextView, so the layout's root must be one.
		TextView textView = (TextView) view;
		textView.setText(data.getName());
	}

}
