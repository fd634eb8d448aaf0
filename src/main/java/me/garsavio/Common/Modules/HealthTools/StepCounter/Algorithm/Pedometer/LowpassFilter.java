/*
 * Smooths raw three-axis acceleration with a first-order low-pass filter, turns the smoothed
 * vector into a magnitude in units of g, and subtracts a running baseline so the result hovers
 * near zero. Each filter call first passes its timestamp to the rate estimator. After 30 intervals
 * the estimator measures the sample rate once and recomputes the filter coefficient from it. The
 * nested averaging helper keeps two circular windows of past magnitudes and supplies that
 * baseline.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Pedometer;

public class LowpassFilter {
    private static final float G = 9.806650f;
    private float RC;
    private float _currentX;
    private float _currentY;
    private float _currentZ;
    private float _filterConstant;
    private float _filterConstant1Minus;
    private int _frameIndex;
    private int _frameRateEstimate;
    private long _last30FrameTime;
    private double _norm;
    private float dt;

    public static class AvergageFilter
    {
        /**
         * Two ring buffers of different lengths are updated the same way. A running sum and fill
         * count per buffer give a mean without rescanning.
         */
        private double[] _buffer = new double[50];
        private double[] _buffer1 = new double[500];
        private double _accumulator;
        private int _bufferIdx;
        private double _accumulator1;
        private int _bufferIdx1;
        private int _size;
        private int _size1;

        public double getAverage() {
            double result = 0.0;

            if (_size != 0) {
                // The baseline is the larger of the short and long means, floored at 0; a short
                // mean of 1.2 and a long mean of 1.0 give 1.2. Both sizes grow together, so
                // checking _size alone also covers _size1.
                result = Math.max(
                        Math.max(_accumulator / (double) _size,
                                _accumulator1 / (double) _size1), 0.0);
            }
            return result;
        }

        public void addData(double data) {
            // The index advances before writing, so slot 1 is filled first. Once the buffer is
            // full, the slot about to be overwritten holds the oldest value, which is taken out of
            // the sum.
            this._bufferIdx++;
            if (this._bufferIdx >= _buffer.length) {
                this._bufferIdx = 0;
            }
            if (this._size >= _buffer.length) {
                this._accumulator -= _buffer[this._bufferIdx];
            } else {
                this._size++;
            }
            this._accumulator += data;
            this._buffer[this._bufferIdx] = data;

            this._bufferIdx1++;
            if (this._bufferIdx1 >= _buffer1.length) {
                this._bufferIdx1 = 0;
            }
            if (this._size1 >= _buffer1.length) {
                this._accumulator1 -= _buffer1[this._bufferIdx1];
            } else {
                this._size1++;
            }
            this._accumulator1 += data;
            this._buffer1[this._bufferIdx1] = data;
        }

        public void reset() {
            // Array contents are left as they are, because each slot is rewritten before the size
            // reaches capacity again, so stale values are never subtracted.
            _bufferIdx = 0;
            _size = 0;
            _accumulator = 0.0;

            _bufferIdx1 = 0;
            _size1 = 0;
            _accumulator1 = 0.0;
        }

    }


    public LowpassFilter() {
        this._frameRateEstimate = 50; // ~50Hz default
        this._last30FrameTime = 0;
        this._frameIndex = 0;

        _averageFilter = new AvergageFilter();
        this._currentX = 0.0f;
        this._currentY = 0.0f;
        this._currentZ = 0.0f;

        this.calculateFilterParameters();
    }

    private static final float CUT_OFF_FREQUENCY = 0.2F;

    private AvergageFilter _averageFilter;

    private void calculateFilterParameters() {
        // time constant of the filter in seconds
        this.dt = 1f / (this._frameRateEstimate);
        this.RC = CUT_OFF_FREQUENCY;
        this._filterConstant = this.dt / (this.dt + this.RC);
        this._filterConstant1Minus = 1.0f - this._filterConstant;
    }

    private void updateAverageAndFs(long time) {
        if (_frameIndex == 0) {
            // first measurement
            _last30FrameTime = time;
            _frameIndex++;
        } else if (_frameIndex == 30) {
            // calculate the update rate over the last 30 frames
            long span = time - _last30FrameTime;
            // Time is treated as milliseconds: 30 intervals over 600 ms give 30000 / 600 = 50 Hz.
            // A zero or negative span keeps the previous rate.
            int estimate = span > 0 ? (int) (30000L / span) : 0;
            if (estimate > 0) {
                _frameRateEstimate = estimate;
                calculateFilterParameters();
            }
            _last30FrameTime = time;
            // Moving to 60 stops the counting, so the rate is measured only once per filter
            // instance.
            _frameIndex = 60;
        } else if (_frameIndex == 60) {
            _frameIndex = 60;
        } else {
            _frameIndex++;
        }
    }

    public void filter(long time, float x, float y, float z) {
        this.updateAverageAndFs(time);

        // Exponential smoothing computes new = k·sample + (1−k)·old, starting from zero, so early
        // outputs ramp up from 0.
        this._currentX = this._filterConstant * x + this._filterConstant1Minus  * this._currentX;
        this._currentY = this._filterConstant * y + this._filterConstant1Minus  * this._currentY;
        this._currentZ = this._filterConstant * z + this._filterConstant1Minus  * this._currentZ;

        this._norm = Math.sqrt(_currentX * _currentX + _currentY * _currentY
                + _currentZ * _currentZ) / G;

        // remove the gravity component from the signal
        this._averageFilter.addData(this._norm);
        this._norm -= this._averageFilter.getAverage();
    }

    public float getCurrentX() {
        return _currentX;
    }

    public float getCurrentY() {
        return _currentY;
    }

    public float getCurrentZ() {
        return _currentZ;
    }

    public int getFrameRateEstimate() {
        return _frameRateEstimate;
    }

    public double getNorm() {
        return _norm;
    }
}
