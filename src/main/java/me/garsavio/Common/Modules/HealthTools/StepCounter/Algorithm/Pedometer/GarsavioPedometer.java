/*
 * Turns a stream of filtered acceleration magnitudes into step counts. Each sample enters a
 * nine-sample LocalMinMaxQueue. When the window's centre sample is its maximum or minimum, an UP
 * or DOWN peak goes into a 20-slot ring of PeakInfo, after merging with close peaks of the same
 * kind. Each new UP peak triggers a scan that turns consecutive peaks into candidate steps.
 * Candidates are counted at once, or in walking mode held until four arrive less than two seconds
 * apart, and counted steps are reported to the StepListener with the running total.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer;

import java.util.Locale;

public class GarsavioPedometer implements StepCounter {
    public static enum WalkingMode {
        WALKING, NON_WALKING;
    }

    private static final String TAG = "CYStep";

    public static final int kPeakBufferSize = 20;
    public static final int TIME_INTERVAL_TWO_STEPS = 220; // in ms
    public static final int TIME_INTERVAL_TWO_SECONDS = 2000; // in ms

    private StepListener listener;
    private PeakInfo[] _peaks;
    private int _lastPeakPos;
    /**
     * Ring index of the last peak consumed by the step scan. It is -1 after reset, so the first
     * scan compares slots 1 and 0.
     */
    private int _lastCountedPos;
    /**
     * Window in ms within which a peak of the same type as the newest peak is merged into it
     * instead of stored. Reset sets it to 200.
     */
    private long minPeakIntervalSameStep;

    private int _totalStep;
    private int _pendingPeakNum;
    private long _lastPeakUpTime;
    private LocalMinMaxQueue _minMaxQueue;
    private WalkingMode _walkingMode;
    private boolean _useWalkingMode;
    private boolean mDidDetectNewStep;

    public GarsavioPedometer() {
        super();
        _peaks = new PeakInfo[kPeakBufferSize];
        listener = null;
        _minMaxQueue = new LocalMinMaxQueue(9);
        mDidDetectNewStep = false;
        for (int i = 0; i < _peaks.length; i++) {
            _peaks[i] = new PeakInfo();
        }

        reset();
    }

    private void addPeak(float norm, long time, PeakInfo.PeakType peakType) {
        String.format(Locale.CHINA, "norm: %.3f, time: %s, PeakType: %s",
                norm, String.valueOf(time), peakType.toString());

        // Same-type merge: a peak within minPeakIntervalSameStep of a newest peak of the same type
        // replaces that peak only if it is more extreme (higher for UP, lower for DOWN). Otherwise
        // it is dropped. Either way no slot is added and no scan runs.
        PeakInfo lastPeakInfo = (_lastPeakPos >= 0) ? _peaks[_lastPeakPos] : null;
        if (null != lastPeakInfo) {
            if (peakType == PeakInfo.PeakType.UP) {
                if (lastPeakInfo.peakType == PeakInfo.PeakType.UP
                    && time - lastPeakInfo.time < minPeakIntervalSameStep) {
                    if (norm > lastPeakInfo.magnitude) {
                        lastPeakInfo.set(time, peakType, norm);
                    }
                    return;
                }
            } else {
                if (lastPeakInfo.peakType == PeakInfo.PeakType.DOWN
                    && time - lastPeakInfo.time < minPeakIntervalSameStep) {
                    if (norm < lastPeakInfo.magnitude) {
                        lastPeakInfo.set(time, peakType, norm);
                    }
                    return;
                }
            }
        }

        // For an UP peak, walk back from the newest slot to the most recent UP peak. If that peak
        // is under 220 ms old, the new peak overwrites its slot and _lastPeakPos moves back to it,
        // so the next stored peak overwrites whatever followed. If it is older, the search stops.
        if (peakType == PeakInfo.PeakType.UP && _lastPeakPos >= 0) {
            for (int i = 0; i < kPeakBufferSize; i++) {
                int pos = _lastPeakPos - i;
                if (pos < 0) {
                    pos += kPeakBufferSize;
                }
                PeakInfo existPeak = _peaks[pos];
                if (existPeak.peakType == PeakInfo.PeakType.UP) {
                    if (time - existPeak.time < TIME_INTERVAL_TWO_STEPS) {
                        // 与上一个上峰值间隔过短，用新峰值覆盖它
                        _lastPeakPos = pos;

                        PeakInfo newPeak = _peaks[_lastPeakPos];
                        newPeak.time = time;
                        newPeak.magnitude = norm;
                        newPeak.peakType = peakType;
                        newPeak.isCounted = false;

                        return;
                    }

                    break;
                }
            }
        }

        // Wraps 19 back to 0, so once 20 peaks are stored the oldest is overwritten.
        _lastPeakPos++;
        if (_lastPeakPos >= kPeakBufferSize) {
            _lastPeakPos -= kPeakBufferSize;
        }

        PeakInfo wPeak = _peaks[_lastPeakPos];
        wPeak.set(time, peakType, norm);
        wPeak.isCounted = false;

        if (peakType == PeakInfo.PeakType.UP) {
            detectSteps();
        }
    }

    /**
     * Positions are unwrapped (endPos may exceed 19) so the loop crosses the ring's wrap. The
     * newest peak is excluded by pos < endPos and is only paired on a later scan. Example after
     * reset: slots 0 DOWN, 1 UP, 2 DOWN, 3 UP with _lastPeakPos 3 give endPos 3 and pos 1. Slots 1
     * and 0 differ, so one step is generated for slot 1, then pos becomes 3 and _lastCountedPos
     * becomes 1, and the loop ends.
     */
    private void detectSteps() {
        int endPos = _lastPeakPos;
        if (_lastCountedPos > _lastPeakPos) {
            endPos += kPeakBufferSize;
        }

        int pos = _lastCountedPos + 2;
        while (pos < endPos) {
            int newPeakPos = pos % kPeakBufferSize;
            int lastPeakPos = (pos - 1) % kPeakBufferSize;

            PeakInfo peakInfo = _peaks[newPeakPos];
            PeakInfo lastPeakInfo = _peaks[lastPeakPos];

            // An UP/DOWN pair in either order is one step attributed to the later peak, and both
            // peaks are consumed.
            if (peakInfo.peakType != lastPeakInfo.peakType) {
                // 检测到一个新的步数
                onGenerateNewStep(peakInfo);

                // 将上一个峰值当做已检测过
                pos += 2;
                _lastCountedPos = (_lastCountedPos + 2) % kPeakBufferSize;
            } else {
                // Two peaks of the same type consume only one slot. Two UPs still yield a step;
                // two DOWNs yield none.
                if (peakInfo.peakType == PeakInfo.PeakType.UP) {
                    // 检测到一个新的步数
                    onGenerateNewStep(peakInfo);
                }

                pos++;
                _lastCountedPos = (_lastCountedPos + 1) % kPeakBufferSize;
            }
        }

        // Every scan switches walking-mode filtering on, whatever was set before.
        setUseWalkingMode(true);
    }

    private void onGenerateNewStep(PeakInfo peakInfo) {
        mDidDetectNewStep = true;
        if (!_useWalkingMode) {
            _totalStep++;
            listener.onStep(peakInfo, _totalStep);
            _lastPeakUpTime = peakInfo.time;
        } else {
            onIregularStepFilter(peakInfo);
        }
    }

    /**
     * In WALKING, a gap over 2000 ms since the previous candidate drops to NON_WALKING with this
     * candidate pending; otherwise the step is reported. In NON_WALKING, gaps under 2000 ms
     * accumulate candidates, and the fourth releases all four; a longer gap restarts at 1. A gap
     * of exactly 2000 keeps WALKING but resets NON_WALKING. Example after reset: candidates at
     * 10000, 10500, 11000 and 11500 ms give pending 1, 2, 3, 4, then four reported steps.
     */
    private void onIregularStepFilter(PeakInfo peakInfo) {
        if (_walkingMode == WalkingMode.WALKING) {
            if (peakInfo.time - _lastPeakUpTime > TIME_INTERVAL_TWO_SECONDS) {
                _pendingPeakNum = 1;
                _walkingMode = WalkingMode.NON_WALKING;
            } else {
                // 报告新的步数
                _totalStep++;
                listener.onStep(peakInfo, _totalStep);
            }
        } else {//non walking mode
            if (peakInfo.time - _lastPeakUpTime < TIME_INTERVAL_TWO_SECONDS) {
                _pendingPeakNum++;
                String.format(Locale.CHINA,
                        "---> %d NewSteps, POSSIBLE", _pendingPeakNum);

                if (_pendingPeakNum >= 4) {
                    _walkingMode = WalkingMode.WALKING;

                    // Released steps carry a null PeakInfo, so listeners must accept null.
                    for (int i = 0; i < _pendingPeakNum; i++) {
                        // 报告新的步数
                        _totalStep++;

                        if (null != listener) {
                            listener.onStep(null, _totalStep);
                        }
                    }

                    _pendingPeakNum = 0;
                }
            } else {
                String.format(Locale.CHINA,
                        "---> %d NewSteps, RESET to 1", _pendingPeakNum);
                _pendingPeakNum = 1;
            }
        }

        // Updated on every path, so each gap is measured between consecutive candidates, whether
        // reported or not.
        _lastPeakUpTime = peakInfo.time;
    }

    public boolean didDetectNewStep() {
        boolean result = mDidDetectNewStep;
        mDidDetectNewStep = false;
        return result;
    }

    @Override
    public int getStepCount() {
        return _totalStep;
    }

    @Override
    public void onAccelerometerChanged(long time, float x, float y, float z,
            float norm) {
        // centerItem is reached only when the window is full, because centerPeakType returns NONE
        // before that and the && short-circuits. Centre values below 0.03 are not treated as
        // peaks.
        _minMaxQueue.addNorm(norm, time);

        PeakInfo.PeakType tempPeakType = _minMaxQueue.centerPeakType();
        if (tempPeakType != PeakInfo.PeakType.NONE
            && !(_minMaxQueue.centerItem().value < 0.03)) {
            addPeak(norm, time, tempPeakType);
        }
    }

    @Override
    public void onRecordStatusChanged(boolean recordStatus) {

    }

    @Override
    public void reset() {
        _lastPeakPos = -1;
        _lastCountedPos = -1;
        minPeakIntervalSameStep = 200;

        _walkingMode = WalkingMode.NON_WALKING;
        _lastPeakUpTime = 0;
        _pendingPeakNum = 0;

        _totalStep = 0;
    }

    @Override
    public void setStepCount(int stepCount) {
        _totalStep = stepCount;

    }

    @Override
    public void setStepListener(StepListener listener) {
        this.listener = listener;

    }

    @Override
    public void setUseWalkingMode(boolean isUseWalkingMode) {
        _useWalkingMode = isUseWalkingMode;
    }

    @Override
    public boolean useWalkingMode() {
        return _useWalkingMode;
    }
}
