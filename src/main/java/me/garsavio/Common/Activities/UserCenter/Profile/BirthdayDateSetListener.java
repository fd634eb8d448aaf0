/*
 * Writes the date picked in the picker into the edit activity's shared mCalendar, pulls any future
 * date back to mToday, then refreshes the birthday label.
 */
package me.garsavio.Common.Activities.UserCenter.Profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PatientProfileEditActivity40 activity;

	BirthdayDateSetListener(PatientProfileEditActivity40 patientProfileEditActivity) {
		activity = patientProfileEditActivity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The three fields are set on the activity's calendar itself, so the picker, the label and
		// the save check all see the same value.
		activity.mCalendar.set(Calendar.YEAR, year);
		activity.mCalendar.set(Calendar.MONTH, monthOfYear);
		activity.mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		
		// 生日设置成今天以后，无意义。
		if (activity.mCalendar.after(activity.mToday)) {
			activity.mCalendar.set(Calendar.YEAR, activity.mToday.get(Calendar.YEAR));
			activity.mCalendar.set(Calendar.MONTH, activity.mToday.get(Calendar.MONTH));
			activity.mCalendar.set(Calendar.DAY_OF_MONTH, activity.mToday.get(Calendar.DAY_OF_MONTH));
		}
		activity.updateBirthdayView();
	}
}
