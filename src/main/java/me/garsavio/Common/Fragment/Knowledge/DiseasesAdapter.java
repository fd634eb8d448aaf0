/*
 * Grouped list adapter for disease items. It keeps the base adapter's item rendering and only
 * gives each group title view the list-header background.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import me.garsavio.GarsavioDoctor.Resources.DrawableRes;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;
import me.garsavio.G7Annotation.adapter.ViewSetter;

final class DiseasesAdapter extends ViewSetAdapter<DiseaseItem> {

	final DiseasesListFragment fragment;

	DiseasesAdapter(DiseasesListFragment fragment, Context context, ViewSetter viewSetter) {
		super(context, viewSetter);
		this.fragment = fragment;
	}

	@Override
	protected final View getTitleView(String title, View convertView, ViewGroup parent) {
		// The background is set after the base call on every request, so it applies whether the
		// base returns a recycled view or a new one.
		View view = super.getTitleView(title, convertView, parent);
		view.setBackgroundResource(DrawableRes.list_header_background);
		return view;
	}
}
