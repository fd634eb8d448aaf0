/*
 * Shows body-part tabs and the symptoms of the selected part. reloadSymptoms rebuilds the tabs
 * from the database and loads the first part. loadSymptoms marks the chosen tab and starts
 * SymptomsLoadRunnable on a new thread, which reads mSelectedPart and mGender and posts the terms
 * to SymptomsHandler, which calls showSymptoms. New gender or body parts take effect on the next
 * load or reload.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.garsavio.GarsavioDoctor.Resources.LayoutRes;
import me.garsavio.Common.symptomcell.SymptomLeafCell;
import me.garsavio.Common.database.MedicalEntities.BodyPart;
import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.database.SymptomDbHelper2;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.Utility.DeviceInfo;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;
import me.garsavio.G7Annotation.Binding.MethodId;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;

@PageId(idStr="fragment_symptoms_list")
public class SymptomsFragment extends CYDoctorFragment {

	public interface OnFoldTextModeListener {
		void onFoldTextMode();
	}

	private static final int MSG_DATALOAD = 801;

	/**
	 * Comma-separated body-part ids passed as is to the database helper when the tabs are built.
	 */
	private String mBodyParts = "0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,22";

	@ViewBinding(idStr="symptoms_layout_bodyparts")
	protected LinearLayout mPartsView;
	@ViewBinding(idStr="symptoms_listview_symptoms")
	protected ListView mSymptomsListView;

	/**
	 * Id of the chosen body part, read by the background loader.
	 */
	int mSelectedPart = 0;
	int mGender = 1;

	/**
	 * Stays null until onActivityCreated, and the loader posts through it, so no load may start
	 * before then.
	 */
	ContextHandler mHandler = null;

	private OnFoldTextModeListener mListener;

	protected void addBodyParts() {
		SymptomDbHelper2 dbHelper = SymptomDbHelper2.getInstance(getAppContext());
		ArrayList<BodyPart> bodyParts = dbHelper.getBodyParts(mBodyParts);

		// The count is taken first and index 0 is removed that many times; each removal shifts the
		// rest down, so the layout ends empty.
		int count = mPartsView.getChildCount();
		for (int i = 0; i < count; ++i)
			mPartsView.removeViewAt(0);

		for (int i = 0; i < bodyParts.size(); ++i) {
			BodyPart bodyPart = bodyParts.get(i);

			TextView child = (TextView) getActivity().getLayoutInflater().inflate(LayoutRes.view_symptoms_bodyparts_tab_head, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 15 density-independent units converted to pixels, e.g. 30 px at a density of 2.0.
			params.topMargin = (int)(15.0 * DeviceInfo.getInstance(getAppContext()).getScreenDensity());
			params.bottomMargin = params.topMargin;
			child.setGravity(Gravity.CENTER);
			child.setLayoutParams(params);
			child.setText(bodyPart.bodyName);
			child.setTag(bodyPart.bodyId);
			mPartsView.addView(child);
			child.setOnClickListener(new BodyPartClickListener(this));
			// When at least one part exists, a rebuild selects the first tab; otherwise the
			// previous selection is kept.
			if (i == 0) {
				mSelectedPart = bodyPart.bodyId;
			}
		}
	}

	@MethodId(idStr="symptoms_textview_fold")
	protected void foldTextMode(View v) {
		if (mListener != null) {
			mListener.onFoldTextMode();
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mSymptomsListView.setOnItemClickListener(new SymptomsItemClickListener(this));
	}

	protected void loadSymptoms(int bodyId) {
		mSelectedPart = bodyId;
		int count = mPartsView.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = mPartsView.getChildAt(i);
			// The tab whose tag equals the selected id is disabled, and every other tab, including
			// one without a tag, is enabled.
			if (child.getTag() == null || (Integer)child.getTag() != mSelectedPart) {
				child.setEnabled(true);
			} else {
				child.setEnabled(false);
			}
		}

		new Thread(new SymptomsLoadRunnable(this)).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mHandler = new SymptomsHandler(this, getActivity());
		reloadSymptoms();
	}

	public void reloadSymptoms() {
		addBodyParts();
		loadSymptoms(mSelectedPart);
	}

	public void setBodyParts(String bodyParts) {
		mBodyParts = bodyParts;
	}

	public void setGender(int gender) {
		mGender = gender;
	}

	public void setOnFoldTextModeListener(OnFoldTextModeListener l) {
		mListener = l;
	}

	@SuppressWarnings("unchecked")
	protected void showSymptoms(List<TermItem> list) {
		// Reuses the list's existing adapter after clearing it, or creates one on the first call.
		ViewSetAdapter<TermItem> adapter = (ViewSetAdapter<TermItem>) mSymptomsListView.getAdapter();
		if (adapter == null) {
			adapter = new ViewSetAdapter<TermItem>(getActivity(), new SymptomLeafCell());
		} else {
			adapter.clear();
		}

		// Sorts the passed list in place before it becomes the single untitled group.
		Collections.sort(list, new SymptomComparator(this));
		adapter.addGroup("", list);
		mSymptomsListView.setAdapter(adapter);
	}
}
