package me.garsavio.Common.PushNotification;

/**
 * Logs uncaught exceptions on every thread, then passes them on to the
 * handler that was installed before this one.
 */
final class UncaughtHandler
    implements java.lang.Thread.UncaughtExceptionHandler
{

    final PushNotificationService service;

    private final java.lang.Thread.UncaughtExceptionHandler previous;

    UncaughtHandler(PushNotificationService service)
    {
        super();
        this.service = service;
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        PushLogger.getInstance().log("uncaught exception");
        if (previous != null)
        {
            previous.uncaughtException(thread, throwable);
        } else
        {
            throwable.printStackTrace();
        }
    }
}
