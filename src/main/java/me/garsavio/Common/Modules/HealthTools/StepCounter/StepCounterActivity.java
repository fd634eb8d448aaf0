/*
 * Hosts the step counter fragment declared in its layout. On creation it passes that fragment the
 * saved selected date, which defaults to today's year-month-day string. When the activity was
 * opened by the step counter push action, pressing back opens the main activity before the normal
 * back handling runs.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter;

import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

import me.garsavio.Common.Activities.Base.CYSupportActivity;
import me.garsavio.Common.Activities.MainActivity2;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.CalendarUtils;
import me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush.StepCounterLocalPushService;
import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.Binding.PrefKey;
import me.garsavio.G7Annotation.router.ActivityNavigator;

/**
 * 计步器
 *
 */
@PageId(idStr = "activity_step_counter")
public class StepCounterActivity extends CYSupportActivity {
	// 保存选择的日期
	@PrefKey(key = "h12")
	protected String mDate = CalendarUtils.getCalendarStrYMD(Calendar.getInstance());

	@Override
	public void onBackPressed() {
		final Intent intent = getIntent();
        if (intent != null && StepCounterLocalPushService.ACTION_STEP_COUNTER_PUSH
                .equals(intent.getAction())) {
			// Leaving a screen reached from the push opens the main activity instead of only
			// closing this one.
			ActivityNavigator.open(this, MainActivity2.class, "f0", 0);
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is looked up by its layout id, so the content view must already be set up
		// by super.onCreate for the cast and for setDate to work.
		StepCounterFragment fragment = (StepCounterFragment) this.getSupportFragmentManager().findFragmentById(
				AppResources.IdRes.step_counter_fragment);
		fragment.setDate(mDate);
	}

}
