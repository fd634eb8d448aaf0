/*
 * Shows an alphabetically indexable list of diseases with a query box above it. initView builds a
 * DiseasesHandler around a DiseasesAdapter that uses SymptomItemCell rows, and starts a
 * DiseasesLoadRunnable on a new thread. Tapping a disease row opens Level2SearchResultActivity
 * with that disease's name through startQuery. The query box gets a DiseasesEditorActionListener.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import me.garsavio.Common.Activities.Knowledge.Level2SearchResultActivity;
import me.garsavio.Common.Fragment.Base.CYDoctorFragment;
import me.garsavio.Common.Widget.IndexableListView;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.symptomcell.SymptomItemCell;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.ViewBinding;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * Binds the same layout as DrugsListFragment, which is why the fields below use the drugs_ view
 * ids.
 */
@PageId(idStr="fragment_drugs_list")
public class DiseasesListFragment extends CYDoctorFragment implements AdapterView.OnItemClickListener {
	@ViewBinding(idStr="data_listview")
	IndexableListView mListView;

	@ViewBinding(idStr="drugs_edittext_query")
	EditText mQueryEdit;

	/**
	 * Created in initView before the loading thread starts, so the thread's runnable can find it
	 * through this fragment.
	 */
	ContextHandler mHandler = null;

	final void startQuery(final String queryStr) {
	    // Extras are passed as key/value pairs. The query string goes under both "z7" and "z1",
	    // and "k1" is 8 here, where DrugsListFragment uses 5.
	    ActivityNavigator.open(this, Level2SearchResultActivity.class, "z4", "self_disease", "z7", queryStr, "k1", 8, "z1", queryStr);
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mListView.setIndexableEnabled(true);// 字母表排序使能
		mListView.setFocusable(true);// 获取焦点

		// 列表
		mHandler = new DiseasesHandler(this, getAppContext(), new DiseasesAdapter(this, getActivity(), new SymptomItemCell()) );

		// 列表加载
		new Thread(new DiseasesLoadRunnable(this)).start();

        this.mListView.setOnItemClickListener(this);

        // 查询编辑框事件
     	mQueryEdit.setOnEditorActionListener(new DiseasesEditorActionListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int pos, long id) {
		Object obj = adapterView.getItemAtPosition(pos);
		// Rows whose item is not a DiseaseItem are ignored, so only real disease entries start a
		// search.
		if ( obj instanceof DiseaseItem ) {
			startQuery( ((DiseaseItem)obj).getName() );
		}
	}


}
