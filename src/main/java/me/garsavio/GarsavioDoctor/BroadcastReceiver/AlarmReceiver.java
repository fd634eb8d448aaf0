/*
 * Declares the shared alarm receiver under this app's package, adding no behavior of its own.
 */
package me.garsavio.GarsavioDoctor.BroadcastReceiver;

public class AlarmReceiver extends me.garsavio.Common.BroadcastReceiver.AlarmReceiver {
}
