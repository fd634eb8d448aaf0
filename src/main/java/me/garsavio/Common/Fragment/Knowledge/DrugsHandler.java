/*
 * Handles the result of DrugsLoadRunnable. Code 3636 carries the drug list, which is grouped by
 * the first pinyin letter of each name and attached to the fragment's list view. Code 3637 shows a
 * database load-failure toast, and other codes go to the base handler.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;

import me.garsavio.GarsavioDoctor.Resources.StringRes;
import me.garsavio.Common.database.MedicalEntities.DrugItem;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.Utility.PinyinHelper;
import me.garsavio.G7Annotation.adapter.ViewSetAdapter;

final class DrugsHandler extends ContextHandler {

	final ViewSetAdapter adapter;
	final DrugsListFragment fragment;

	DrugsHandler(DrugsListFragment fragment, Context context, ViewSetAdapter adapter) {
		super(context);
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 3636) {
			@SuppressWarnings("unchecked")
			ArrayList<DrugItem> drugs = (ArrayList<DrugItem>) msg.obj;
			if (drugs != null && drugs.size() > 0) {
				LinkedList<DrugItem> list = new LinkedList<DrugItem>();
				// Groups are runs of adjacent drugs sharing a letter, so names starting A, B, B
				// give groups A(1), B(2); the list must already be ordered by letter to get one
				// group per letter.
				String capital = PinyinHelper.firstPinyinLetter(drugs.get(0).name);
				list.add(drugs.get(0));
				for (int i = 1; i < drugs.size(); ++i)
					if (capital.equals(PinyinHelper.firstPinyinLetter(drugs.get(i).name))) {
						list.add(drugs.get(i));
					} else {
						adapter.addGroup(capital, list);
						list.clear();
						list.add(drugs.get(i));
						// The new run's letter is computed again from the drug that opened it.
						capital = PinyinHelper.firstPinyinLetter(drugs.get(i).name);
					}
				if (list.size() > 0) {
					adapter.addGroup(capital, list);
				}
				// Sits inside the non-empty check, so a null or empty result leaves the list
				// view's adapter unchanged.
				fragment.mListView.setAdapter(adapter);
			}
		} else if (msg.what == 3637) {
			fragment.showToast(fragment.getString(StringRes.load_database_fail));
		} else {
			super.handleMessage(msg);
		}
	}
}
