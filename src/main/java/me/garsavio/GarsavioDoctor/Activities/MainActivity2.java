package me.garsavio.GarsavioDoctor.Activities;

import android.content.Intent;
import android.os.Bundle;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.Common.vip.ActivityFlag;
import me.garsavio.G7Annotation.Binding.PageId;
import me.garsavio.G7Annotation.router.ActivityNavigator;
import me.garsavio.G7Annotation.router.Route;

@ActivityFlag
@PageId(idStr = "activity_tab_host_40")
@Route(url = "garsavio://main/")
public class MainActivity2 extends me.garsavio.Common.Activities.MainActivity2
{

	public MainActivity2()
	{
	}

	/**
	 * An empty override of the inherited method.
	 */
	protected void tryQuestionnaire()
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// On devices with a Meizu smart bar, hand over to the Meizu main screen.
		if(!MeizuHelper.hasSmartBar() || getClass() != me.garsavio.GarsavioDoctor.Activities.MainActivity2.class)
			return;
		// It finishes before the replacement starts. If buildIntent returns null, the screen
		// closes with nothing started.
		finish();
		Intent intent = ActivityNavigator.buildIntent(this, me.garsavio.GarsavioDoctor.Meizu.MeizuMainActivity.class);
		if(intent != null)
		{
			// Copies the original extras so the Meizu screen gets the same launch arguments.
			Bundle extras = getIntent().getExtras();
			if(extras != null)
				intent.putExtras(extras);
			startActivity(intent);
		}
	}
}
