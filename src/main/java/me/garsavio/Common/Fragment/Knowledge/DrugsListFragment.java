/*
 * Shows an alphabetically indexable list of drugs with a query box above it. It is set up like
 * DiseasesListFragment, but uses DrugsHandler, DrugsAdapter and SymptomTagCell rows. Loading
 * starts on a new thread from initView. Tapping a DrugItem row opens Level2SearchResultActivity
 * with the drug's name. When the view is destroyed, the drug data held by the DrugDatabase
 * singleton is released.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.Common.Widget.IndexableListView;
import me.garsavio.Common.database.DrugDatabase;
import me.garsavio.Common.database.MedicalEntities.DrugItem;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.symptomcell.SymptomTagCell;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;

@PageId(idStr="fragment_drugs_list")
public class DrugsListFragment extends CYDoctorFragment implements AdapterView.OnItemClickListener {
	@ViewBinding(idStr="data_listview")
	IndexableListView mListView;

	@ViewBinding(idStr="drugs_edittext_query")
	EditText mQueryEdit;

	/**
	 * Created before the loading thread starts, so the runnable can reach it through this
	 * fragment.
	 */
	ContextHandler mHandler = null;

	final void startQuery(final String queryStr) {
	    // Same extra layout as the disease search, but with "self_drug" under "z4" and 5 under
	    // "k1". The query string is sent under both "z7" and "z1".
	    ActivityNavigator.open(this, Level2SearchResultActivity.class, "z4", "self_drug", "z7", queryStr, "k1", 5, "z1", queryStr);
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mListView.setIndexableEnabled(true);
		mListView.setFocusable(true);

		// 列表
		mHandler = new DrugsHandler(this, getAppContext(), new DrugsAdapter(this, getActivity(), new SymptomTagCell()));

		// 列表加载
		new Thread(new DrugsLoadRunnable(this)).start();

        this.mListView.setOnItemClickListener(this);

        // 查询编辑框事件
     	mQueryEdit.setOnEditorActionListener(new DrugsEditorActionListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        // The release call is tied to the view's lifetime. The next initView starts a fresh load
        // thread after it.
        DrugDatabase.getInstance(getAppContext()).releaseAllDrug();
	}

	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int pos, long id) {
		Object obj = adapterView.getItemAtPosition(pos);
		// Only DrugItem rows start a search, using their name field. Any other item type is
		// ignored.
		if ( obj instanceof DrugItem ) {
			startQuery( ((DrugItem)obj).name );
		}
	}


}
