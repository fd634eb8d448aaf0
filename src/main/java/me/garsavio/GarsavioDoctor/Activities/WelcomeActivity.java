package me.garsavio.GarsavioDoctor.Activities;

import me.garsavio.GarsavioDoctor.Meizu.MeizuHelper;
import me.garsavio.G7Annotation.Binding.WelcomeAnnotation;

@WelcomeAnnotation
public class WelcomeActivity extends me.garsavio.Common.Activities.WelcomeActivity
{

	/**
	 * On smart-bar devices the welcome screen routes to the Meizu main URL, not the usual one.
	 */
	public String getNextURL()
	{
		return MeizuHelper.hasSmartBar() ? "garsavio://main/meizu/" : super.getNextURL();
	}

	public WelcomeActivity()
	{
	}
}
