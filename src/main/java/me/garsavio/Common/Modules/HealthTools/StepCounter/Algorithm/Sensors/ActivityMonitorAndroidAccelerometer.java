/*
 * Wraps the Android accelerometer behind the Accelerometer interface. create obtains the sensor, a
 * partial wake lock and a screen-off notifier. start registers for events at game rate, holds the
 * wake lock and watches for screen off, and stop undoes all three; the wake lock's held state acts
 * as the running flag. Events are converted to milliseconds since the first event and passed on.
 * While recording is on, samples also fill a fixed buffer that is written to a binary file when
 * recording switches off.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Locale;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils.FileUtility;
import me.garsavio.G7Annotation.Utils.PreferenceUtils;

// 针对Android手机的加速度计的监听实现，并不包括步数检测
// 手机的屏幕状态的监听支持
public class ActivityMonitorAndroidAccelerometer implements
        Accelerometer, ScreenOffNotifier.ScreenOffListener {

    /**
     * Recording capacity in samples; each sample takes four floats, so the array holds 20000
     * values.
     */
    private static final int DATA_POINT_NUM = 5000;
    private Context mContext;
    /**
     * This is static, so the first event seen by any instance sets the zero point for all of them;
     * 0 means not yet set.
     */
    private static long _startOfTime = 0L;

    public static ActivityMonitorAndroidAccelerometer create(Context context) {
        ActivityMonitorAndroidAccelerometer detector = new ActivityMonitorAndroidAccelerometer();
        detector.init(context);
        return detector;
    }
    /**
     * Packs day of month, hour and minute in local time into one number: day 5 at 14:07 gives
     * 5·10000 + 14·100 + 7 = 51407.
     */
    public static int getDateToday() {
        Date dateToday = new Date();
        return dateToday.getDate() * 10000 + dateToday.getHours() * 100
                + dateToday.getMinutes();
    }

    private PowerManager.WakeLock accelerometerWakeLock = null;
    /**
     * It is written under the object lock but read in the sensor callback without it, and volatile
     * makes the new value visible there.
     */
    private volatile boolean recordData = false;

    private Sensor accelerometer;

    private float accelerometerValues[] = new float[DATA_POINT_NUM * 4];
    private int valueNum = 0;

    private AccelerationListener accelerationListener;
    private ScreenOffNotifier screenOffNotifier;
    private SensorManager sensorManager;

    /**
     * Performs the actual registering of the accelerometer listener
     */
    private void register() {
        // acquire access to the sensor
        if (sensorManager != null) {
            sensorManager.registerListener(accelerationListener, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Unregisters the accelerometer listener
     */
    private void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(accelerationListener);
        }
    }

    /**
     * Inner class for handling events from the accelerometer
     */
    private final class AccelerationListener implements SensorEventListener {
        private OnChangedListener listener = null;

        public final void setListener(OnChangedListener listener) {
            this.listener = listener;
        }

        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Do nothing.
        }

        public final void onSensorChanged(SensorEvent event) {
            if (this.listener == null) {
                return;
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Values are x, y, z in m/s². The event timestamp is in nanoseconds and is divided
                // by 1,000,000 to give milliseconds.
                float[] values = event.values;
                // 获取了自手机重启以来所经历的毫秒数
                long timestampOfEvent = event.timestamp / 1000000L;

                //初始化
                if (_startOfTime == 0)        {
                    _startOfTime = timestampOfEvent;
                }

                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);

                // 黑屏时仍收到回调，记录为支持后台计步
                if (!pm.isScreenOn()) {
                    // The flag is set again on every event that arrives with the screen off and is
                    // never cleared here.
                    PreferenceUtils.setTo(
                            mContext,
                            "StepCounterManager",
                            "KEY_STEP_COUNTER_BACKGROUND_SUPPORT_NEW",
                            "yes");
                }

                // For example, a start of 5000 ms and an event at 5020 ms give 20.
                long timeFromStart = (timestampOfEvent - _startOfTime);

                // The norm argument is always -1 from this class, so listeners compute the
                // magnitude themselves from x, y and z.
                this.listener.onAccelerometerChanged(timeFromStart, values[0],
                        values[1], values[2], -1.f);

                //recordData默认为false
                if (recordData) {
                    // 5000个点，每个点 4 个 float
                    if (valueNum < DATA_POINT_NUM) {
                        // Samples are stored interleaved as x, y, z, seconds. Sample 3 occupies
                        // indices 12 to 15, and 1500 ms is stored as 1.5.
                        int offset = valueNum * 4;
                        accelerometerValues[offset + 0] = values[0];
                        accelerometerValues[offset + 1] = values[1];
                        accelerometerValues[offset + 2] = values[2];
                        accelerometerValues[offset + 3] = timeFromStart/1000.0f;
                        valueNum++;
                    } else {
                        // When the buffer is full, the sample that triggered this is not stored.
                        // Switching recording off saves the buffer and notifies the listener.
                        setRecordData(false);
                    }
                }
            }
        }
    }

    /**
     * Initialization method called from create
     *
     * @param context
     */
    protected void init(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);

        this.accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.accelerationListener = new AccelerationListener();

        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        this.accelerometerWakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "WSL AndroidAccelerometer");

        this.screenOffNotifier = new ScreenOffNotifier(context);
        // The application context is kept for the sensor callback, which reads the power service
        // and preferences through it.
        this.mContext = context.getApplicationContext();
    }

    public synchronized boolean isRecordData() {
        return recordData;
    }

    @Override
    public void onScreenOff() {
        // We must re-register the listener upon screen off
        this.unregister();
        // Removing the listener before adding it means it ends up registered only once.
        this.register();
    }

    public synchronized void saveAccelerometerValues() {
        if (valueNum > 0) {
            //write to file
            String.format(Locale.CHINA, "SAVE DATA....%d", valueNum);
            // The name ends in the day-hour-minute number, so a second save in the same minute
            // opens the same file and replaces its contents.
            File fildLog = FileUtility.getDataFile("AC" + ActivityMonitorAndroidAccelerometer.getDateToday());
            try {
                FileOutputStream   fo      = new FileOutputStream(fildLog);
                BufferedOutputStream write = new BufferedOutputStream(fo);
                // writeFloat emits four big-endian bytes per value, so the file holds valueNum ×
                // 16 bytes.
                DataOutputStream   dos = new DataOutputStream(fo);
                for (int i = 0; i < valueNum * 4; i++) {
                    dos.writeFloat(accelerometerValues[i]);
                }
                fo.close();
            } catch (Exception e) {
            }

            // Any exception during writing is swallowed, and the count is reset either way, so
            // unsaved samples are dropped.
            valueNum = 0;
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.accelerationListener.setListener(listener);
    }

    public synchronized void setRecordData(boolean recordData) {
        // Repeating the current state returns early, with no save and no listener callback.
        if (recordData == this.recordData) {
            return;
        }
        this.recordData = recordData;
        // Switching off writes the buffer before the listener hears of the change.
        if (recordData == false) {
            saveAccelerometerValues();
        }

        if (accelerationListener.listener != null) {
            accelerationListener.listener.onRecordStatusChanged(this.recordData);
        }
    }

    /**
     * Starts the accelerometer processing. Registers the screen off receiver
     * and acquires a partial wake lock
     */
    public synchronized void start() {
        // A held wake lock means already started. Otherwise this registers the listener, keeps the
        // CPU awake and watches for screen off.
        if (!this.accelerometerWakeLock.isHeld()) {
            this.register();
            this.accelerometerWakeLock.acquire();
            this.screenOffNotifier.start(this);
        }
    }

    /**
     * Stops the accelerometer processing. Unregisters the screen off receiver
     * and releases the wake lock
     */
    public synchronized void stop() {
        // Undoes start in reverse order, and only if it was started.
        if (this.accelerometerWakeLock.isHeld()) {
            this.screenOffNotifier.stop();
            this.unregister();
            this.accelerometerWakeLock.release();
        }
    }
}
