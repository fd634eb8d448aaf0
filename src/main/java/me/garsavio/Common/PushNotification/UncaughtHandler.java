package me.garsavio.Common.PushNotification;

/**
 * Swallows uncaught exceptions on every thread after logging them.
 */
final class UncaughtHandler
    implements java.lang.Thread.UncaughtExceptionHandler
{

    final PushNotificationService service;

    UncaughtHandler(PushNotificationService pushnotificationservice)
    {
        super();
        service = pushnotificationservice;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        PushLogger.getInstance().log("uncaught exception");
    }
}
