/*
 * Handles the result of DiseasesLoadRunnable. Code 3636 carries the disease list, which is split
 * into groups by the first pinyin letter of each name and attached to the fragment's list view.
 * Code 3637 shows a database load-failure toast, and other codes go to the base handler.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;

import me.garsavio.GarsavioDoctor.Resources.StringRes;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.Utility.PinyinHelper;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;

final class DiseasesHandler extends ContextHandler {
	final ViewSetAdapter adapter;
	final DiseasesListFragment fragment;

	DiseasesHandler(DiseasesListFragment fragment, Context context, ViewSetAdapter adapter) {
		super(context);
		this.fragment = fragment;
		this.adapter = adapter;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 3636) {
			@SuppressWarnings("unchecked")
			ArrayList<DiseaseItem> items = (ArrayList<DiseaseItem>)msg.obj;
			if (items != null && items.size() > 0) {
				LinkedList<DiseaseItem> list = new LinkedList<DiseaseItem>();
				// Groups are runs of adjacent items with the same letter, so names starting A, A,
				// B, A give groups A(2), B(1), A(1); the input must already be ordered by letter
				// to get one group per letter.
				String capital = PinyinHelper.firstPinyinLetter(items.get(0).getName());
				list.add(items.get(0));
				for (int i =1; i < items.size(); ++i) {
					String capital2 = PinyinHelper.firstPinyinLetter(items.get(i).getName());
					if (capital.equals(capital2)) {
						list.add(items.get(i));
					} else {
						adapter.addGroup(capital, list);
						list.clear();
						list.add(items.get(i));
						capital = capital2;
					}
				}
				// Flushes the last run, which the loop never adds because no later letter change
				// closes it.
				if (list.size() > 0) {
					adapter.addGroup(capital, list);
				}
			}
			// This runs even for a null or empty list, so the list view still receives the
			// adapter.
			fragment.mListView.setAdapter(adapter);
		} else if (msg.what == 3637) {
			fragment.showToast(fragment.getString(StringRes.load_database_fail));
		} else {
			super.handleMessage(msg);
		}
	}
}
