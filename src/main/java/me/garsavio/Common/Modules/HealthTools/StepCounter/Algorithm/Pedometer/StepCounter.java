/*
 * A step counter is itself an accelerometer listener. It keeps a settable step count, a
 * walking-mode switch and a reset, and reports steps with their peak data through StepListener.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer;

import me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Sensors.Accelerometer;

public interface StepCounter extends Accelerometer.OnChangedListener {
    boolean useWalkingMode();

    void setUseWalkingMode(boolean useWalkingMode);

    int getStepCount();

    void setStepCount(int value);

    void reset();

    void setStepListener(StepListener stepListener);

    public interface StepListener {
        void onStep(PeakInfo peakInfo,int stepCount);
    }
}
