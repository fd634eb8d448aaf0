package me.garsavio.Common.Activities.MediaCenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked birthday and clamps future dates to today.
 */
final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final HealthProgramSubscribeActivity activity;

    BirthdayDateSetListener(HealthProgramSubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (0-based, as the picker supplies it) and
        // DAY_OF_MONTH.
        this.activity.mCalendar.set(1, year);
        this.activity.mCalendar.set(2, month);
        this.activity.mCalendar.set(5, day);
        // a birthday in the future is clamped to today
        if(this.activity.mCalendar.after(this.activity.mToday)) {
            this.activity.mCalendar.set(1, this.activity.mToday.get(1));
            this.activity.mCalendar.set(2, this.activity.mToday.get(2));
            this.activity.mCalendar.set(5, this.activity.mToday.get(5));
        }

        this.activity.updateBirthdayView();
    }
}
