/*
 * Performs the MiPush registration steps off the main thread with pauses between them, then
 * decides whether the service must run again. Init runs only while m1 is false. Alias and
 * subscribe run only when m1 reads true after that, each skipped when its own flag is already set.
 * onPostExecute checks all flags and schedules another attempt if any is still false.
 */
package me.garsavio.Common.Service;

import android.os.AsyncTask;

import me.garsavio.GarsavioApp.GarsavioApp;
import me.garsavio.Common.Utility.LogUtil;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

final class MiPushInitTask extends AsyncTask {

    final MiPushHelperService service;

    MiPushInitTask(MiPushHelperService service)
    {
        this.service = service;
    }

    private Void runSetup() {
        // A fixed 5-second pause before any step; with all four pauses taken, one run blocks for
        // about 20 seconds.
        this.service.sleep(5000L);
        if(!PreferenceUtils.get(this.service.getApplicationContext(), "m1", Boolean.valueOf(false)).booleanValue())
        {
            LogUtil.debug("do init");
            try {
                ((GarsavioApp)this.service.getApplication()).initMiPush();
            } catch (Exception ignored) {
            }
            // Waits before m1 is re-read below, so alias and subscribe proceed only if m1 became
            // true during this pause.
            this.service.sleep(5000L);
        }
        if(PreferenceUtils.get(this.service.getApplicationContext(), "m1", Boolean.valueOf(false)).booleanValue())
        {
            try {
                // Alias and subscribe share one try block, so an exception in setAlias also skips
                // subscribe for this run.
                if(!PreferenceUtils.get(this.service.getApplicationContext(), "m2", Boolean.valueOf(false)).booleanValue()) {
                    LogUtil.debug("do set alias");
                    this.service.setAlias(this.service.getApplicationContext());
                    this.service.sleep(5000L);
                }
                if(!PreferenceUtils.get(this.service.getApplicationContext(), "m5", Boolean.valueOf(false)).booleanValue()) {
                    LogUtil.debug("do subscribe");
                    this.service.sleep(5000L);
                    this.service.subscribeNews(this.service.getApplicationContext());
                }
            } catch (Exception e) {
                LogUtil.debug(e);
            }
        }
        return null;
    }


    /**
     * Runs on the AsyncTask worker thread; the result is always null.
     */
    protected final Object doInBackground(Object[] params)
    {
        return runSetup();
    }

    protected final void onPostExecute(Object aVoid)
    {
        super.onPostExecute((Void) aVoid);
        // Runs on the main thread after runSetup and re-reads the flags, not the work done, to
        // decide on a retry.
        if(!this.service.isAllStepsDone()) {
            LogUtil.debug("not all steps done");
            // Passes 15, the same value as INTERVAL_RESTART in MiPushHelperService.
            this.service.putAlarm(15L);
        }
        // The service is stopped whether or not a retry was scheduled.
        this.service.stopSelf();
    }
}
