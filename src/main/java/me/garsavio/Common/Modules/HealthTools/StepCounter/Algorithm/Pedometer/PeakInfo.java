/*
 * Mutable record of a detected peak, holding its time, direction and magnitude. It also defines
 * peak-type and threshold-state enums, and set overwrites all three public fields so one instance
 * can be reused.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer;

public class PeakInfo {
    public enum PeakType {
        DOWN, UP, NONE
    }
    public enum ThresholdState {
        BETWEEN, UNDER_LOW, OVER_HIGH
    }
    public PeakType peakType;
    public long     time;
    public float    magnitude;

    boolean isCounted = false;

    public void set(long time, PeakType peakType, float magnitude) {
        this.time      = time;
        this.peakType  = peakType;
        this.magnitude = magnitude;
    }
}
