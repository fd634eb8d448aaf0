/*
 * Action bar helper bound to a G7Fragment. It is built on the fragment's activity. After the base
 * setRightNaviView has inflated and bound, it also rebinds the fragment's views and events against
 * the fragment's root view.
 */
package me.garsavio.Common.View;

import android.support.v7.app.ActionBarActivity;
import android.view.View;

import me.garsavio.G7Annotation.Fragment.G7Fragment;
import me.garsavio.G7Annotation.Utils.EventBinder;
import me.garsavio.G7Annotation.Utils.ViewBinder;

public final class FragmentActionBarHelper extends ActionBarHelper {

	private G7Fragment mFragment;

	public FragmentActionBarHelper(G7Fragment fragment) {
		// The cast requires the hosting activity to be an ActionBarActivity and throws
		// ClassCastException otherwise.
		super((ActionBarActivity) fragment.getActivity());
		mFragment = fragment;
	}

	public FragmentActionBarHelper(G7Fragment fragment, View barView) {
		super(fragment.getActivity(), barView);
		mFragment = fragment;
	}

	@Override
	public final void setRightNaviView(int layoutId) {
		super.setRightNaviView(layoutId);

		// bind fields
		ViewBinder.bindView(mFragment.getView(), mFragment);
		// This runs after the activity-level binding in the base method, so the fragment binding
		// sees the newly added layout too.
		EventBinder.bindEvents(mFragment.getView(), mFragment);
	}
}
