/*
 * Every 0x493e0 ms (300000 ms) checks whether the service's fetcher thread is missing or dead,
 * starts a new fetch if so, and always reposts itself on the service's handler.
 */
package me.garsavio.Common.PushNotification;

final class PushWatchdog
    implements Runnable
{

    final PushNotificationService service;

    PushWatchdog(PushNotificationService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void run()
    {
        // The thread is null until startNewPush has created a fetcher, e.g. on the first run.
        if (service.thread == null || !service.thread.isAlive())
        {
            PushLogger.getInstance().log("found thread get killed");
            service.startNewPush();
            service.handler.postDelayed(service.runnable, 0x493e0);
        } else
        {
            PushLogger.getInstance().log("thread is still alive");
            service.handler.postDelayed(service.runnable, 0x493e0);
        }
    }
}
