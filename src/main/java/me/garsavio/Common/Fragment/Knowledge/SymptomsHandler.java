/*
 * Passes the symptom list that SymptomsLoadRunnable sends with code 801 to the fragment's
 * showSymptoms. Other codes go to the base handler.
 */
package me.garsavio.Common.Fragment.Knowledge;

import android.content.Context;
import android.os.Message;

import java.util.List;

import me.garsavio.Common.database.MedicalEntities.TermItem;
import me.garsavio.Common.handler.ContextHandler;

final class SymptomsHandler extends ContextHandler {
	final SymptomsFragment fragment;

	SymptomsHandler(SymptomsFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 801) {
			@SuppressWarnings("unchecked")
			List<TermItem> list = (List<TermItem>)msg.obj;
			fragment.showSymptoms(list);
		} else {
			super.handleMessage(msg);
		}
	}
}
