/*
 * Accelerometer source that also listens for screen-off. Callers set an OnChangedListener, then
 * start and stop bracket the delivery of samples and record-status changes.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Sensors;

// 这里封装了最基础的加速度的功能，包括加速度的收集和回调
public interface Accelerometer extends ScreenOffNotifier.ScreenOffListener {
    void setOnChangedListener(OnChangedListener listener);

    void start();

    void stop();

    public interface OnChangedListener {
        void onAccelerometerChanged(long time, float x, float y, float z,
                                    float norm);

        void onRecordStatusChanged(boolean recordData);
    }
}
