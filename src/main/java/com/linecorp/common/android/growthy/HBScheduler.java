/*
 * Runs a daemon timer whose task requests a heartbeat send and then posts a flush-all event, first
 * after one interval and then every interval. start always cancels a running timer first, so
 * repeated calls leave a single schedule. suspend stops it and does nothing when no timer runs.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.util.Log;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends a heart beat every minute while the app runs online, and with it flushes the events
 * queued since the last beat.
 */
class HBScheduler {
    private static final String TAG = HBScheduler.class.getName();
    static final long INTERVAL_MILLIS = 60 * 1000;

    private final GrowthyContext mContext;
    private Timer mTimer;

    HBScheduler(GrowthyContext context) {
        mContext = context;
    }

    synchronized void start() {
        suspend();
        mTimer = new Timer("GrowthyHeartBeat", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mContext.getServerCommunicater().sendHeartBeat(new ServerCommunicater.Listener() {
                    @Override
                    public void onResultServer(InputStream inputStream, int responseCode, Exception e) {
                        // The result is only logged; a failed beat is not retried and the schedule
                        // goes on.
                        Log.d(TAG, "heart beat: " + responseCode);
                    }
                });
                mContext.getEventBus().post(new GrowthyFlushAllEvent());
            }
        }, INTERVAL_MILLIS, INTERVAL_MILLIS);
    }

    synchronized void suspend() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
