package me.garsavio.GarsavioDoctor;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.push.AppCredentials;

/**
 * Concrete application: supplies the app id, push credentials and the VIP flags.
 */
public class GarsavioDoctorApp extends GarsavioApp
{

	public int appId()
	{
		return 101;
	}

	protected AppCredentials getMiPushConf()
	{
		return new AppCredentials("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
	}

	public boolean isTelecomVip()
	{
		return false;
	}

	public void onCreate()
	{
		// DEBUG is forced off after the base setup, whatever value the base left in it.
		super.onCreate();
		DEBUG = false;
		StepCounterManager.disableUsage(this);
	}

	public boolean showUnicomVip()
	{
		return true;
	}
}
