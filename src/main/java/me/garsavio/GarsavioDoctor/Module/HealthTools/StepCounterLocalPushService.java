/*
 * Binds the shared step-counter local push to this package's health-tools AlarmReceiver. It also
 * gives three separate request codes: 10422093 for the push, 10422094 for starting the counter and
 * 10422095 for stopping it.
 */
package me.garsavio.GarsavioDoctor.Module.HealthTools;

/**
 * 
 * 文件说明：计步器本地推送
 */
public class StepCounterLocalPushService extends me.garsavio.Common.Modules.HealthTools.StepCounter.LocalPush.StepCounterLocalPushService {

    @Override
    protected Class<?> getAlarmReceiverClass() {
        return AlarmReceiver.class;
    }

    @Override
    protected int getRequestCodeForLocalPush() {
        return 10422093;
    }

    @Override
    protected int getRequestCodeForStartStepCounter() {
        return 10422094;
    }

    @Override
    protected int getRequestCodeForStopStepCounter() {
        return 10422095;
    }

}
