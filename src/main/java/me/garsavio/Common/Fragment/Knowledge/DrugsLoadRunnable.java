/*
 * Reads all drugs from the database and posts them to the fragment's handler with code 3636. If
 * any exception is thrown, it posts code 3637 instead.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.os.Message;

import java.util.ArrayList;

import me.garsavio.Common.database.DrugDatabase;
import me.garsavio.Common.database.MedicalEntities.DrugItem;

final class DrugsLoadRunnable implements Runnable {

	final DrugsListFragment fragment;

	DrugsLoadRunnable(DrugsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ArrayList<DrugItem> drugs = null;

		try {
			drugs = DrugDatabase.getInstance(fragment.getAppContext()).getAllDrug();
			// The 200 ms pause is inside the try, so an interrupt during it also reports failure.
			Thread.sleep(200);
			fragment.mHandler.sendMessage(Message.obtain(fragment.mHandler, 3636, drugs));
		} catch (Exception e) {
			fragment.mHandler.sendMessage(Message.obtain(fragment.mHandler, 3637));
		}
	}
}
