/*
 * Declares the shared step-counter service under this app's package, adding nothing.
 */
package me.garsavio.GarsavioDoctor.Module.HealthTools;

public class StepCounterService extends me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.StepCounterService {
}
