/*
 * Started Android service that passes accelerometer samples through a low-pass filter into the
 * pedometer and records each reported step with StepCounterManager. onStartCommand builds this
 * pipeline once, restarts the sensor and schedules a DetectionCheckTask five seconds later. While
 * checks find activity they keep rescheduling; otherwise the sensor stops and the service restarts
 * itself after one or two minutes.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer.GarsavioPedometer;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer.LowpassFilter;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer.PeakInfo;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer.StepCounter;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Sensors.Accelerometer;
import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Sensors.ActivityMonitorAndroidAccelerometer;
import me.garsavio.Common.Modules.HealthTools.StepCounter.history.StepCounterManager;
import me.garsavio.G7Annotation.service.ServiceId;

@ServiceId(id = "step_counter")
public class StepCounterService extends Service implements StepCounter.StepListener,
        Accelerometer.OnChangedListener {
    public static final String STEP_COUNTER_STOP_ACTION = "STEP_COUNTER_STOP_ACTION";
    final Object mLock = new Object();
    protected ActivityMonitorAndroidAccelerometer mAccelerometer;
    Handler mHadler;
    protected GarsavioPedometer mPedometer;
    private LowpassFilter mFilter;
    /**
     * True while a DetectionCheckTask is pending, so at most one is queued at a time.
     */
    boolean mIsDetectingStepChange = false;

    protected ActivityMonitorAndroidAccelerometer getAccelerometer() {
        if (null == mAccelerometer) {
            mAccelerometer = ActivityMonitorAndroidAccelerometer.create(this);
        }
        return mAccelerometer;
    }

    protected int getLongestUnchangeTime() {
        return 1000 * 5;
    }

    /**
     * Hours 9 through 20 give a one-minute delay; hour 8 or 21, for example, gives two minutes.
     */
    protected int getRestartDetectionTimeLength() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 8 && hour < 21) {
            return 1000 * 60;
        } else {
            return 1000 * 60 * 2;
        }
    }

    @Override
    public synchronized void onAccelerometerChanged(long timestamp, float x,
            float y, float z, float norm) {
        // The filtered norm replaces the raw one. The axes are passed as zeros because the
        // pedometer uses only time and norm.
        mFilter.filter(timestamp, x, y, z);
        mPedometer.onAccelerometerChanged(timestamp, 0, 0, 0,
                (float) mFilter.getNorm());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Nulled so that a later getAccelerometer call creates a new instance.
        if (null != mAccelerometer) {
            mAccelerometer.stop();
            mAccelerometer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRecordStatusChanged(boolean recordStatus) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (StepCounterManager.sharedInstance().needStart(this)) {

            // mPedometer acts as the init guard, so repeated start commands build the pipeline
            // once. The Handler binds to the looper of the calling thread.
            if (null == mPedometer) {
                mPedometer = new GarsavioPedometer();
                mPedometer.setUseWalkingMode(true);
                mFilter = new LowpassFilter();
                mPedometer.setStepListener(this);
                mHadler = new Handler();
                getAccelerometer().setOnChangedListener(this);
            }

            getAccelerometer().stop();
            getAccelerometer().start();
            startDetectStepChangeListener();

        } else {
            getAccelerometer().stop();
            stopSelf();
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public synchronized void onStep(PeakInfo peakinfo, int step) {
        String.format("NEW Steps, %d", step);
        // Called once per reported step, including each step of a released batch. The step total
        // is not passed on.
        StepCounterManager.sharedInstance().addRecordStep(this);
    }

    /**
     * Needs mHadler, so it works only after onStartCommand has built the pipeline.
     */
    protected void startDetectStepChangeListener() {
        if (!mIsDetectingStepChange) {
            mIsDetectingStepChange = true;
            mHadler.postDelayed(new DetectionCheckTask(this), getLongestUnchangeTime());
        }
    }
}
