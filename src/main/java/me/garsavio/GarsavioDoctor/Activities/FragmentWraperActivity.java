/*
 * An empty subclass that exposes the shared base activity under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities;

public class FragmentWraperActivity extends me.garsavio.Common.Activities.FragmentWraperActivity
{

	public FragmentWraperActivity()
	{
	}
}
