/*
 * Reads all diseases from the database and posts them to the fragment's handler with code 3636. If
 * any exception is thrown, it posts code 3637 instead.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.os.Message;

import java.util.ArrayList;

import me.garsavio.Common.database.DiseaseDatabase;
import me.garsavio.Common.database.MedicalEntities.DiseaseItem;

final class DiseasesLoadRunnable implements Runnable {

	final DiseasesListFragment fragment;

	DiseasesLoadRunnable(DiseasesListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ArrayList<DiseaseItem> diseases = null;

		try {
			diseases = DiseaseDatabase.getInstance(fragment.getAppContext()).getAllDiseases();
			// The 200 ms pause sits inside the try, so an interrupt during it also reports
			// failure.
			Thread.sleep(200);
			fragment.mHandler.sendMessage(Message.obtain(fragment.mHandler, 3636, diseases));
		} catch (Exception e) {
			fragment.mHandler.sendMessage(Message.obtain(fragment.mHandler, 3637));
		}
	}
}
