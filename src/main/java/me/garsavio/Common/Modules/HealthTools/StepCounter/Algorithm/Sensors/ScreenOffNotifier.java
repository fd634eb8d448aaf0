package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Class that listens for screen off events and triggers a callback
 */
public class ScreenOffNotifier extends BroadcastReceiver {

	/**
	 * Interface that clients should implement to receive 
	 * screen off notifications
	 *
	 */
	public interface ScreenOffListener {
		/**
		 * Called when the screen turns off
		 */
		void onScreenOff();
	}

	/**
	 * Non-null only between start() and stop(), so broadcasts that arrive after stop() are
	 * ignored.
	 */
	private ScreenOffListener listener;
	private Context appContext;
	
	/**
	 * Constructor that takes the application context
	 * @param appContext
	 */
	public ScreenOffNotifier(Context appContext)
	{
		this.appContext = appContext;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.listener != null)
			this.listener.onScreenOff();
	}
	
	/**
	 * Starts the notifier after assigning a listener
	 * @param listener
	 */
	public void start(ScreenOffListener listener)
	{
		this.listener = listener;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		this.appContext.registerReceiver(this, filter);
	}
	
	/**
	 * Stops the notifier, releasing system resources
	 */
	public void stop()
	{
		// This can be called safely even if the receiver was never registered, because the
		// exception that raises is caught.
		try { this.appContext.unregisterReceiver(this); }
		catch (IllegalArgumentException e) {} // Do nothing
		this.listener = null;  
	}
	
	/**
	 * Stops the notifier and frees all resources
	 */
	public void stopAndReleaseResources()
	{
		// Unlike stop(), this throws if the receiver is not registered. It also clears the
		// context, so start() cannot be called afterwards.
		this.appContext.unregisterReceiver(this);
		this.listener = null;
		this.appContext = null;
	}
}
