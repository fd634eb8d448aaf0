/*
 * Declares the shared boot receiver under this app's package, adding no behavior of its own.
 */
package me.garsavio.GarsavioDoctor.BroadcastReceiver;

public class BootBroadcastReceiver extends me.garsavio.Common.BroadcastReceiver.BootBroadcastReceiver {
}
