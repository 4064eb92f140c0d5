/*
 * Keeps the retry count and next delay under one lock: setRetryTask schedules with the current
 * delay and then grows it, and cancel stops pending tasks and resets both. The daemon Timer is
 * created lazily.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a retry task after a delay that grows with every retry: by adding or multiplying the step,
 * up to a cap. After the last allowed retry further tasks are dropped; cancel() starts over.
 */
class RetryTimer {
    private static final String TAG = RetryTimer.class.getName();

    enum IncreaseMode {
        ADD, MUL
    }

    private final int mInitialSeconds;
    private final int mStep;
    private final IncreaseMode mMode;
    private final int mMaxSeconds;
    private final int mMaxRetries;

    private Timer mTimer;
    private int mRetries;
    private int mDelaySeconds;

    /**
     * RetryTimer(3, 3, MUL, 60, 20) waits 3, 9, 27, 60, 60... seconds, for at most 20 retries.
     */
    RetryTimer(int initialSeconds, int step, IncreaseMode mode, int maxSeconds, int maxRetries) {
        mInitialSeconds = initialSeconds;
        mStep = step;
        mMode = mode;
        mMaxSeconds = maxSeconds;
        mMaxRetries = maxRetries;
        mDelaySeconds = initialSeconds;
    }

    /**
     * Schedules the task after the current delay and returns that delay in seconds, or -1 when
     * no retry is left.
     */
    synchronized int setRetryTask(TimerTask task) {
        // A limit of zero or less refuses every task.
        if (mRetries >= mMaxRetries) {
            Log.e(TAG, "no retry left");
            return -1;
        }
        if (mTimer == null) {
            // Created on demand after construction or cancel, because a cancelled Timer cannot
            // schedule again.
            mTimer = new Timer(true);
        }
        int delay = mDelaySeconds;
        mTimer.schedule(task, delay * 1000L);
        mRetries++;
        // ADD example: start 5, step 10, cap 30 gives delays 5, 15, 25, 30, 30. The cap only
        // bounds the next delay, so a start of 40 with cap 30 is still used once before dropping
        // to 30.
        mDelaySeconds = Math.min(mMode == IncreaseMode.MUL ? mDelaySeconds * mStep : mDelaySeconds + mStep, mMaxSeconds);
        return delay;
    }

    synchronized void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mRetries = 0;
        mDelaySeconds = mInitialSeconds;
    }
}
