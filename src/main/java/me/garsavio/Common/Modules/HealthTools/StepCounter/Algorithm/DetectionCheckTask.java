/*
 * Periodic activity check for the step-counter service, posted on its handler. It clears the
 * pending-check flag, then either schedules the next check or stops the accelerometer and posts a
 * delayed service restart.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm;

import android.content.Context;
import android.os.PowerManager;

import me.garsavio.Common.Utility.SystemUtils;

final class DetectionCheckTask implements Runnable {
    DetectionCheckTask(StepCounterService service) {
        mSelf = service;
    }

    @Override
    public final void run() {
        synchronized (mSelf.mLock) {
            mSelf.mIsDetectingStepChange = false;

            PowerManager pm = (PowerManager) mSelf
                    .getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn = pm.isScreenOn();

            // This parses as newStep || (foreground && screenOn). didDetectNewStep is always
            // evaluated first and clears the pedometer's flag, so each check sees only the steps
            // since the previous one.
            if (mSelf.mPedometer.didDetectNewStep()
                    || SystemUtils.isApplicationForeground(mSelf)
                    && isScreenOn) {
                mSelf.startDetectStepChangeListener();
            } else {
                mSelf.getAccelerometer().stop();
                mSelf.mHadler.postDelayed(new ServiceRestartTask(this),
                        mSelf.getRestartDetectionTimeLength());
            }
        }
    }

    final StepCounterService mSelf;
}
