package me.garsavio.GarsavioDoctor.Module.HealthTools;

/**
 * 
 * 计步器
 *
 */

public class StepCounterActivity extends me.garsavio.Common.Modules.HealthTools.StepCounter.StepCounterActivity {
}
