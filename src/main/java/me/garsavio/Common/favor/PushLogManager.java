/*
 * Reports that a push message arrived, both as an analytics event and as a POST to the server, and
 * resends the POST after a failure. One shared instance holds a handler and an operation
 * scheduler, and each is created on first use from the application context and then reused.
 * PushLogRetryCallback and PushLogRetryTask call back into this class to retry.
 */
package me.garsavio.Common.favor;

import android.content.Context;

import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.Common.handler.ContextHandler;
import me.garsavio.Common.net.OperationManager;
import me.garsavio.Common.request.ObjectRequest;
import me.garsavio.G7Annotation.network.HttpMethod;

public final class PushLogManager {
    protected static PushLogManager sharedInstance() {
        if (PushLogManager.sPushLogManager == null) {
            PushLogManager.sPushLogManager = new PushLogManager();
        }

        return PushLogManager.sPushLogManager;
    }

    protected final ContextHandler getHandler(Context context) {
        if (this.mSafeHandler == null) {
            this.mSafeHandler = new ContextHandler(context.getApplicationContext());
        }

        return this.mSafeHandler;
    }

    protected final OperationManager getScheduler(Context context) {
        if (this.mScheduler == null) {
            this.mScheduler = new OperationManager(context.getApplicationContext());
        }

        return this.mScheduler;
    }

    /**
     * failures counts the earlier failed attempts of this same log and is handed to the callback,
     * which decides whether to retry. The analytics event is logged again on every retry.
     */
    protected final void logPush(String type, String source, int failures, Context context) {
        LogUtil.logFlurry("PushReceived", "type", type, "source", source);
        String[] params = new String[]{"type", type, "source", source};
        ObjectRequest objectRequest = new ObjectRequest("/api/v4/push_stat", null, params, HttpMethod.POST, new PushLogRetryCallback(this, failures, context, type, source));
        objectRequest.sendOperation(this.getScheduler(context));
    }

    /**
     * Entry point; the first attempt starts at zero failures.
     */
    public static void logPush(String type, String source, Context context) {
        sharedInstance().logPush(type, source, 0, context);
    }

    protected static final int MAX_FAILED_TIMES = 3;
    protected ContextHandler mSafeHandler = null;
    protected OperationManager mScheduler = null;

    protected static PushLogManager sPushLogManager = null;
}
