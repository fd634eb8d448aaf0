package me.garsavio.G7Annotation.network;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import me.garsavio.G7Annotation.cache.AbstractHttpRequest;
import me.garsavio.G7Annotation.cache.LegacyPrefsCookieStore;
import me.garsavio.G7Annotation.cache.PrefsCookieStore;
import me.garsavio.G7Annotation.cache.RequestCallback;
import me.garsavio.G7Annotation.cache.cookie.CompatCookieManager;
import me.garsavio.G7Annotation.cache.cookie.CookiePolicy2;
import me.garsavio.G7Annotation.executor.BackgroundTask;

/**
 * A HTTP request manager for sending and managing HTTP requests.<br>
 * Use {@link #getInstance(android.content.Context)} to get a Manager reference<br>
 * Use {@link #sendRequest(int, me.garsavio.G7Annotation.network.http.cache.AbstractHttpRequest, me.garsavio.G7Annotation.network.http.cache.RequestCallback...)}
 *  or {@link #sendRequest(me.garsavio.G7Annotation.network.http.cache.AbstractHttpRequest, me.garsavio.G7Annotation.network.http.cache.RequestCallback...)} to send a HTTP request. <br>
 * Those methods will return a task id for future reference.<br>
 * Use {@link #cancelTask(int)} to cancel a undone task
 */

public final class RequestManager
{
    /**
     * Priorities are executor indexes: 0 is the preferred executor, and MIN_PRIORITY is mapped to
     * the last index.
     */
    public static final int MIN_PRIORITY = -1;
    public static final int MAX_PRIORITY = 0;
    private static final int DEF_PRIORITY_LEVEL = 3;
    private static final int DEF_CORE_POOL_SIZE = 2;
    private static final int DEF_MAX_POOL_SIZE = 2;
    /**
     * These settings are read only when the singleton is constructed. Changing them after the
     * first getInstance has no effect on its executors.
     */
    private static int sPriorityLevel = DEF_PRIORITY_LEVEL;
    private static int sCorePoolSize = DEF_CORE_POOL_SIZE;
    private static int sMaxPoolSize = DEF_MAX_POOL_SIZE;

    private static RequestManager sHttpClient = null;
    /**
     * Shared counter for task ids. It is pre-incremented, so the first id returned is 1.
     */
    private static int TASK_ID = 0;

    /**
     * Main-thread handler used by RequestTask to post callbacks. It is set by getInstance and is
     * null before that.
     */
    static Handler sHandler = null;
    private Context mContext = null;
    protected List<Pair<Integer, WeakReference<BackgroundTask>>> mTasks = null;
    private ThreadPoolExecutor[] mExecutors = null;

    private RequestManager(Context context) {
        mContext = context;
        mTasks = new ArrayList<Pair<Integer, WeakReference<BackgroundTask>>>();
        // Creates one executor per priority level, each with its own unbounded queue. Idle threads
        // beyond the core size end after 60 seconds.
        mExecutors = new ThreadPoolExecutor[sPriorityLevel];
        for (int i = 0; i < mExecutors.length; ++i) {
            mExecutors[i] = new ThreadPoolExecutor(
                    sCorePoolSize,
                    sMaxPoolSize,
                    60,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");
        // The cookie handler is set process-wide and cookies are persisted in preferences.
        // Versions below 9 use the compat manager and store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            CookieHandler.setDefault(new CompatCookieManager(new LegacyPrefsCookieStore(context), CookiePolicy2.ACCEPT_ALL));
        else
            CookieHandler.setDefault(new CookieManager(new PrefsCookieStore(context), CookiePolicy.ACCEPT_ALL));
    }

    /**
     * Records the task with a weak reference, so cancelTask does not keep it alive. Returns the id
     * just assigned.
     */
    private int dispatchRequest(BackgroundTask task, int priority) {
        mTasks.add(
                new Pair(++TASK_ID ,
                new WeakReference<BackgroundTask>(task)));

        if (MIN_PRIORITY == priority )
            priority = sPriorityLevel -1;

        int minExecuting = -1;
        int selectedExecutor = 0;
        // find the first executor from the preferred one on that has a free thread.
        for (int i = priority; i < sPriorityLevel; ++i) {
            if (mExecutors[i].getActiveCount() < sMaxPoolSize) {
                task.executeOnExecutor(mExecutors[i]);
                return TASK_ID;
            }

            int queuingCount = mExecutors[i].getQueue().size();
            if (minExecuting < 0 || queuingCount < minExecuting) {
                selectedExecutor = i;
                minExecuting = queuingCount;
            }
        }

        // no executor with a free thread was found. choose one with least queuing task
        task.executeOnExecutor(mExecutors[selectedExecutor]);
        return TASK_ID;
    }

    /**
     * The first caller's context is kept for the life of the process. Later contexts are ignored.
     */
    public static RequestManager getInstance(Context context) {
        if (sHttpClient == null) {
            sHttpClient = new RequestManager(context);
            sHandler = new Handler(context.getMainLooper());
        }
        return sHttpClient;
    }

    private BackgroundTask obtainTask(AbstractHttpRequest request,
                                      RequestCallback... listeners) {
        return new RequestTask(this, listeners, request);
    }

    /**
     * Set thread size of all queues. The parameter is applied to all the queue.
     * @param count Thread count. The default value is 2
     */
    public static void setCorePoolSize(int count) {
        sCorePoolSize = count;
    }

    /**
     * Set max thread size of all queues.
     * @param count Thread count. The default value is 2
     *
     */
    public static void setMaxPoolSize(int count) {
        sMaxPoolSize = count;
    }

    /**
     * The priority level of task queue.<br>
     * The default priority level is 3.<br>
     * Default priority of a task is {@link #MAX_PRIORITY}
     * @param level priority, starting from 0
     */
    public static void setPriorityLevel(int level) {
        // Values of zero or less are ignored, so at least one executor always exists.
        if (level> 0)
            sPriorityLevel = level;
    }

    /**
     * An unknown id does nothing. The entry is removed even if the task has already been
     * collected.
     */
    public final void cancelTask(int taskid) {
        BackgroundTask task = null;
        for (Pair<Integer, WeakReference<BackgroundTask>> pair : mTasks) {
            if (pair.first == taskid) {
                task = pair.second.get();
                if (task != null)
                    task.cancel(true);
                mTasks.remove(pair);
                break;
            }
        }
    }

    /**
     * Send a HTTP request with user defined priority.<br>
     * Send a request with user defined priority. Return a ticket for reference.
     *
     * @param priority  index of the preferred executor queue; {@link #MIN_PRIORITY} selects the last one.
     * @param request   The request by {@link me.garsavio.G7Annotation.network.http.cache.AbstractHttpRequest} can represent a http request.
     * @param listeners {@link me.garsavio.G7Annotation.network.http.cache.RequestCallback} is the callback receiver of task.
     *
     * @return  A ticket of a sent task.
     */

    public final int sendRequest(int priority, AbstractHttpRequest request,
                           RequestCallback... listeners) {
        BackgroundTask task = obtainTask(request, listeners);
        // The request is linked to its task before dispatch, so the request can reach the task
        // once it is running.
        request.setTask(task);
        return dispatchRequest(task, priority);
    }

    /**
     * Send a HTTP request with MAX_PRIORITY.<br>
     * Send a request with MAX_PRIORITY. Return a ticket for reference.
     *
     * @param request The request by {@link me.garsavio.G7Annotation.network.http.cache.AbstractHttpRequest} can represent a http request.
     * @param listeners {@link me.garsavio.G7Annotation.network.http.cache.RequestCallback} is the callback receiver of task.
     * @return A ticket of a sent task.
     */
    public final int sendRequest(AbstractHttpRequest request,
                              RequestCallback... listeners) {
        return sendRequest(MAX_PRIORITY, request, listeners);
    }

    /**
     * Any failure building the factory is swallowed, and the previous default factory stays in
     * use.
     */
    public final void setSSLKeyStore(KeyStore keyStore) {
        SSLSocketFactory sslSocketFactory;
        try {
            sslSocketFactory = new TlsSocketFactory(keyStore).getSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    sslSocketFactory);
        } catch (Exception e) {
        }
    }

    public final void setSSLVerifier(HostnameVerifier verifier) {
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);
    }

    public final void setUserAgent(String userAgent) {
        System.setProperty("http.agent", userAgent);
    }

}
