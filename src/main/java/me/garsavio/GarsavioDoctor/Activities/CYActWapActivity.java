/*
 * An empty subclass that exposes the shared base activity under this app's package.
 */
package me.garsavio.GarsavioDoctor.Activities;

public class CYActWapActivity extends me.garsavio.Common.Modules.CYAct.CYActWapActivity
{

	public CYActWapActivity()
	{
	}
}
