/*
 * Run on the thread that loadSymptoms starts, it queries the symptoms for the fragment's selected
 * body part and gender. It posts them to the fragment's handler with code 801.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.os.Message;

import java.util.ArrayList;

import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.database.SymptomDbHelper2;

final class SymptomsLoadRunnable implements Runnable {
	final SymptomsFragment fragment;

	SymptomsLoadRunnable(SymptomsFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		SymptomDbHelper2 dbHelper = SymptomDbHelper2.getInstance(fragment.getAppContext());
		// Both fields are read when the thread runs, not when the runnable was created.
		ArrayList<TermItem> terms = dbHelper.getSymptoms(fragment.mSelectedPart, fragment.mGender);

		fragment.mHandler.sendMessage(Message.obtain(fragment.mHandler, 801, terms));
	}
}
