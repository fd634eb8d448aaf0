package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The step detection rules of the pedometer on a made-up signal: the norm the service hands it,
 * sampled at 50 Hz, swinging around 0.5 g like a walker's hip (a stride is one swing up and down).
 */
public class GarsavioPedometerTest {
    private GarsavioPedometer pedometer;
    private final List<PeakInfo> steps = new ArrayList<>();
    private long time;

    @Before
    public void setUp() {
        pedometer = new GarsavioPedometer();
        pedometer.setUseWalkingMode(true); // as StepCounterService sets it
        pedometer.setStepListener((peak, count) -> steps.add(peak));
    }

    /** Feeds the given seconds of a sine swing of the given frequency (Hz); 0 Hz is standing still. */
    private void swing(double hz, double seconds) {
        // 50 Hz is one sample every 20 ms, so the given seconds take seconds * 50 samples.
        for (int i = 0; i < seconds * 50; i++, time += 20) {
            // Standing still is a flat 0.5; walking swings between 0.2 and 0.8.
            double norm = hz == 0 ? 0.5 : 0.5 + 0.3 * Math.sin(2 * Math.PI * hz * time / 1000.0 + 0.3);
            // Only the norm carries the signal; x, y and z are zero.
            pedometer.onAccelerometerChanged(time, 0, 0, 0, (float) norm);
        }
    }

    @Test
    public void aSteadyWalkCountsEveryStrideOnceTheNextOneConfirmsIt() {
        swing(2, 10); // 20 strides
        // 20 strides in 10 seconds, but the last one waits for the next to confirm it: 19.
        assertEquals(19, pedometer.getStepCount());
        assertEquals(19, steps.size());
        swing(2, 0.5); // the next stride confirms the twentieth
        assertEquals(20, pedometer.getStepCount());
    }

    @Test
    public void theFirstStepsAreHeldBackUntilFourComeLessThanTwoSecondsApart() {
        swing(2, 2); // four strides, three of them confirmed
        assertEquals(0, pedometer.getStepCount());
        swing(2, 0.5); // the fourth is confirmed: all four are reported together, without a peak
        assertEquals(4, pedometer.getStepCount());
        for (PeakInfo peak : steps)
            assertNull(peak);
    }

    @Test
    public void aPauseLongerThanTwoSecondsStartsTheHeldBackStepsOver() {
        swing(2, 1.5); // strides held back
        swing(0, 3);   // standing still
        swing(2, 1.5); // three more: with the ones before the pause they would be enough
        assertEquals(0, pedometer.getStepCount());
        swing(2, 1);   // walking on brings the fourth after the pause
        // Only the four after the pause are reported, together and each without a peak.
        assertEquals(4, steps.stream().filter(peak -> peak == null).count());
    }

    @Test
    public void swayingSlowerThanOneStrideInTwoSecondsCountsNothing() {
        // At 0.3 Hz a stride takes about 3.3 seconds, more than the two allowed.
        swing(0.3, 30);
        assertEquals(0, pedometer.getStepCount());
    }

    @Test
    public void shakingFasterThanOnePeakIn220MsCountsNothing() {
        swing(6, 10); // each up peak comes 167 ms after the last and replaces it
        assertEquals(0, pedometer.getStepCount());
    }
}
