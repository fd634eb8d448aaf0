/*
 * Declares the shared step-counter local-push alarm receiver under this package, unchanged.
 */
package me.garsavio.GarsavioDoctor.Module.HealthTools;

public class AlarmReceiver extends me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush.AlarmReceiver {
}
