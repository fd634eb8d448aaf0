/*
 * Queues app package downloads so that one file is fetched at a time, driven by start and cancel
 * intents, and reports each state change through local broadcasts. onStartCommand checks the
 * extras and hands off to addTask or cancelTask. The task at index 0 of the static sTasksList is
 * the one startNewDownload fetches. The static getStatus reads a task's status from the list and
 * falls back to whether the apk exists on disk when no task matches. One lazily built operation
 * manager both sends and cancels the requests.
 */
package me.garsavio.Common.Modules.CoinModule.DownloadApps;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import me.garsavio.G7Annotation.service.ServiceId;
import me.garsavio.Common.Utility.AppStorage;
import me.garsavio.Common.request2.FileDownloadRequest;
import me.garsavio.Common.net.HttpOperation;
import me.garsavio.Common.net.OperationManager;

@ServiceId(id = "download_app")
public class AppDownloadService extends Service {
    public static final String ACTION_CANCEL = "me.garsavio.Common.Modules.CoinModule.DownloadApps.CANCEL";
    public static final String ACTION_FAIL = "me.garsavio.Common.Modules.CoinModule.DownloadApps.FAIL";
    public static final String ACTION_FINISH = "me.garsavio.Common.Modules.CoinModule.DownloadApps.FINISH";
    public static final String ACTION_PROGRESS = "me.garsavio.Common.Modules.CoinModule.DownloadApps.PROGRESS";
    public static final String ACTION_START = "me.garsavio.Common.Modules.CoinModule.DownloadApps.START";
    public static final String ACTION_WAIT = "me.garsavio.Common.Modules.CoinModule.DownloadApps.ACTION_WAIT";
    public static final String KEY_NAME = "name";
    public static final String KEY_PACKAGE_NAME = "pkg";
    public static final String KEY_PATH = "path";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_URL = "url";
    /**
     * Status codes returned by getStatus; addTask, startNewDownload and getStatus also write the
     * literals 2, 1 and 3, so these values must not change.
     */
    public static final int STATUS_DOWNLOADED = 5;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_INVALID = 3;
    public static final int STATUS_TO_CANCEL = 4;
    public static final int STATUS_WAITING = 2;
    /**
     * Shared by every service instance and by the static helpers; order is insertion order, and
     * index 0 is the task being downloaded.
     */
    static ArrayList<DownloadTask> sTasksList;
    /**
     * Stays null until getWebOperationScheduler first needs it.
     */
    private OperationManager mScheduler;

    public AppDownloadService() {
        this.mScheduler = null;
    }

    static {
        sTasksList = new ArrayList();
    }

    private void addTask(String packageName, String appName, String url) {
        boolean startNew;
        DownloadTask task = new DownloadTask();
        task.packageName = packageName;
        task.appName = appName;
        // New tasks start as waiting (2); startNewDownload later switches the head to downloading
        // (1).
        task.status = 2;
        task.url = url;
        sTasksList.add(task);
        // only the first queued task starts right away, the rest wait
        if (sTasksList.size() == 1) {
            startNew = true;
        } else {
            startNew = false;
        }
        if (startNew) {
            startNewDownload();
        } else {
            // Example: with A downloading, adding B makes the size 2, so B stays queued and
            // listeners get ACTION_WAIT with B's package.
            Intent sendIntent = new Intent(ACTION_WAIT);
            sendIntent.putExtra(KEY_PACKAGE_NAME, packageName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
        }
    }

    /**
     * Acts on the first task whose package matches; removing it from the list during iteration
     * works only because the method returns right after.
     */
    private void cancelTask(String packageName) {
        Iterator iterator = sTasksList.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = (DownloadTask) iterator.next();
            if (task.packageName.equals(packageName)) {
                sTasksList.remove(task);
                // Only a task whose request is still reachable has a live operation; a waiting
                // task is simply dropped and nothing new is started.
                if (!(task.request == null || task.request.get() == null)) {
                    task.status = STATUS_TO_CANCEL;
                    task.request.get().cancel();
                    getWebOperationScheduler(getApplicationContext()).cancelOperation(task.operationId);
                    // The removal has already shifted the list, so this starts the new head, if
                    // there is one.
                    startNewDownload();
                }
                // ACTION_CANCEL goes out whether or not a request was live; when no task matches,
                // nothing is broadcast.
                Intent intent = new Intent(ACTION_CANCEL);
                intent.putExtra(KEY_PACKAGE_NAME, task.packageName);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                return;
            }
        }
    }

    public static boolean fileExists(String packageName) {
        return new File(getFilePath(packageName)).exists();
    }

    public static String getFilePath(String packageName) {
        // Example: package com.example.app maps to com.example.app.apk inside the temp download
        // directory.
        return new File(AppStorage.getTempDownloadPath(), packageName + ".apk").getAbsolutePath();
    }

    public static int getStatus(String packageName) {
        int status;
        Iterator iterator = sTasksList.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = (DownloadTask) iterator.next();
            if (task.packageName.equals(packageName)) {
                status = task.status;
                return status;
            }
        }
        // With no matching task, an apk on disk counts as downloaded; otherwise the result is
        // STATUS_INVALID.
        status = fileExists(packageName) ? STATUS_DOWNLOADED : 3;
        return status;
    }

    public static String getTempFilePath(String packageName) {
        return getFilePath(packageName) + ".temp";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; it is ignored, as are intents without
        // extras.
        if (!(intent == null || intent.getExtras() == null)) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey(KEY_PACKAGE_NAME)) {
                String packageName = bundle.getString(KEY_PACKAGE_NAME);
                String name = bundle.getString(KEY_NAME);
                if (!TextUtils.isEmpty(packageName)) {
                    // A start for a package that already has a task is ignored, so the same app is
                    // not queued twice; a task marked STATUS_TO_CANCEL does not block a new start.
                    if (ACTION_START.equals(intent.getAction()) && !taskExists(packageName)) {
                        if (bundle.containsKey("url")) {
                            String tempUrl = bundle.getString("url");
                            if (!TextUtils.isEmpty(tempUrl)) {
                                addTask(packageName, name, tempUrl);
                            }
                        }
                    } else if (ACTION_CANCEL.equals(intent.getAction())) {
                        cancelTask(packageName);
                    }
                }
            }
        }
        // START_STICKY
        return 1;
    }

    final void sendProgress(String packageName, Integer... progress) {
        Intent intent = new Intent(ACTION_PROGRESS);
        // The Integer array is stored as a Serializable extra, so receivers have to read it that
        // way.
        intent.putExtra(KEY_PROGRESS, progress);
        intent.putExtra(KEY_PACKAGE_NAME, packageName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    final void startNewDownload() {
        // Does nothing on an empty list; otherwise it starts the head task, whatever its current
        // state.
        if (sTasksList.size() > 0) {
            DownloadTask task = (DownloadTask) sTasksList.get(0);
            task.status = 1;
            FileDownloadRequest request = new FileDownloadRequest(task.url, getFilePath(task.packageName), 2, new DownloadResultListener(this, task));
            // Held weakly so the task does not keep the request alive; cancelTask treats a cleared
            // reference as nothing to cancel.
            task.request = new WeakReference(request);
            // cancelTask passes this id to cancelOperation.
            task.operationId = getWebOperationScheduler(getApplicationContext()).sendOperation(request, new DownloadProgressListener(this, task));
        }
    }

    private static boolean taskExists(String packageName) {
        Iterator iterator = sTasksList.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = (DownloadTask) iterator.next();
            if (task.packageName.equals(packageName) && task.status != STATUS_TO_CANCEL) {
                return true;
            }
        }
        return false;
    }

    protected OperationManager getWebOperationScheduler(Context context) {
        // The context argument matters only on the first call, when the manager is built.
        if (this.mScheduler == null) {
            this.mScheduler = new OperationManager(context);
        }
        return this.mScheduler;
    }

    /**
     * Mutable record for one queued download; the service fills it in and updates its status as
     * the download moves through the queue.
     */
    static final class DownloadTask {
        public String packageName;
        public String appName;
        public String url;
        public int status;
        public WeakReference<HttpOperation> request;
        public int operationId;

        private DownloadTask() {}
    }
}
