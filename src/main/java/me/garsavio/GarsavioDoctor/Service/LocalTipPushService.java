/*
 * Binds the shared local tip push to the broadcast-package AlarmReceiver, not the health-tools
 * one, with request code 10102092.
 */
package me.garsavio.GarsavioDoctor.Service;

import me.garsavio.GarsavioDoctor.BroadcastReceiver.AlarmReceiver;

public class LocalTipPushService extends me.garsavio.Common.Service.LocalTipPushService {

    @Override
    protected Class<?> getAlarmReceiverClass() {
        return AlarmReceiver.class;
    }

    @Override
    protected int getRequestCode() {
        return 10102092;
    }
}
