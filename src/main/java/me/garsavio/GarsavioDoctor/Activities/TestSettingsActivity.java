/*
 * An empty subclass that exposes the shared base activity under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities;

public class TestSettingsActivity extends me.garsavio.Common.Activities.TestSettingsActivity
{

	public TestSettingsActivity()
	{
	}
}
