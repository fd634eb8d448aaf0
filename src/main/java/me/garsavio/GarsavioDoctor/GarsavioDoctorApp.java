/*
 * Concrete application: app id 101, its push credentials, and its VIP flags, where telecom VIP is
 * off and Unicom VIP is shown. After base startup it sets DEBUG to false and disables step-counter
 * usage. It also adds a login route mapping after the base route scanning.
 */
package me.garsavio.GarsavioDoctor;

import android.content.Context;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.GarsavioDoctor.Activities.Account.GarsavioLoginActivity;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.Common.push.AppCredentials;
import me.garsavio.G7Annotation.router.Router;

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
		super.onCreate();
		// Runs after super.onCreate, so it overrides any value DEBUG held during base startup.
		DEBUG = false;
		StepCounterManager.disableUsage(this);
	}

	protected void registerURLs(Context context)
	{
		// The base package scanning runs first, so the mapping added below comes after it.
		super.registerURLs(context);
		// @LoginRoute's default url names the app's login screen
		Router.r("g7://account/login", GarsavioLoginActivity.class);
	}

	public boolean showUnicomVip()
	{
		return true;
	}
}
