/*
 * Writes the date picked in the birthday dialog into the subscribe activity's shared calendar,
 * keeps that date no later than today, then asks the activity to redraw the birthday.
 */
package me.garsavio.Common.Activities.MediaCenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final HealthProgramSubscribeActivity activity;

    BirthdayDateSetListener(HealthProgramSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // MONTH is 0-based, as the picker supplies it.
        this.activity.mCalendar.set(Calendar.YEAR, year);
        this.activity.mCalendar.set(Calendar.MONTH, month);
        this.activity.mCalendar.set(Calendar.DAY_OF_MONTH, day);
        // a birthday in the future is clamped to today
        if(this.activity.mCalendar.after(this.activity.mToday)) {
            // Only year, month and day are copied from mToday, so the other calendar fields keep
            // their values. Example: picking a date next year leaves today's date.
            this.activity.mCalendar.set(Calendar.YEAR, this.activity.mToday.get(Calendar.YEAR));
            this.activity.mCalendar.set(Calendar.MONTH, this.activity.mToday.get(Calendar.MONTH));
            this.activity.mCalendar.set(Calendar.DAY_OF_MONTH, this.activity.mToday.get(Calendar.DAY_OF_MONTH));
        }

        this.activity.updateBirthdayView();
    }
}
