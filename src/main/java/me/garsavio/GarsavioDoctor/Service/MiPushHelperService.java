/*
 * Binds the shared push-helper service to the broadcast-package AlarmReceiver with request code
 * 100, which differs from every other code shown.
 */
package me.garsavio.GarsavioDoctor.Service;

import me.garsavio.GarsavioDoctor.BroadcastReceiver.AlarmReceiver;

public class MiPushHelperService extends me.garsavio.Common.Service.MiPushHelperService {

    @Override
    protected Class<?> getAlarmReceiverClass() {
        return AlarmReceiver.class;
    }

    @Override
    protected int getRequestCode() {
        return 100;
    }
}
