/*
 * Checks storage and retry rules on their own. Records older than seven days are expired, two
 * records saved in the same millisecond both survive, and the retry timer's delays grow, cap and
 * stop as configured.
 */
package com.linecorp.common.android.growthy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowthyRulesTest {

    /**
     * A task that does nothing, so that only the delay returned by setRetryTask matters.
     */
    private static TimerTask nothing() {
        return new TimerTask() {
            @Override
            public void run() {
            }
        };
    }

    /**
     * The app's context with a files folder of its own: the app's start queues a flush of its own
     * storage on the job threads, which would stage these records away.
     */
    private static Context ownFiles() {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps code that asks for the application context on
                // the redirected files folder.
                return this;
            }

            @Override
            public File getFilesDir() {
                File dir = new File(super.getFilesDir(), "rules");
                // mkdir returns false when the folder already exists, and that result is ignored,
                // so repeated calls do no harm.
                dir.mkdir();
                return dir;
            }
        };
    }

    @Test
    public void storageDropsRecordsOlderThanSevenDays() throws Exception {
        GrowthyStorage storage = new GrowthyStorage(ownFiles());
        // One day is 86,400,000 ms. The two records sit 8 and 6 days back, one on each side of the
        // seven-day limit.
        long day = 24L * 60 * 60 * 1000;
        storage.save("old", System.currentTimeMillis() - 8 * day);
        storage.save("recent", System.currentTimeMillis() - 6 * day);

        storage.expire();

        List<String> kept = storage.read(storage.stage());
        assertEquals(1, kept.size());
        assertEquals("recent", kept.get(0));
    }

    @Test
    public void storageKeepsBothRecordsSavedInTheSameMillisecond() throws Exception {
        GrowthyStorage storage = new GrowthyStorage(ownFiles());
        long now = System.currentTimeMillis();
        storage.save("first", now);
        storage.save("second", now);

        List<String> kept = storage.read(storage.stage());
        // Sorted because the test does not rely on the order in which the storage returns the
        // records.
        Collections.sort(kept);
        assertEquals(Arrays.asList("first", "second"), kept);
    }

    @Test
    public void retriesBackOffUpToTheCapAndStopAfterTheLimit() {
        RetryTimer timer = new RetryTimer(3, 3, RetryTimer.IncreaseMode.MUL, 60, 5);
        int[] delays = new int[6];
        for (int i = 0; i < delays.length; i++) {
            delays[i] = timer.setRetryTask(nothing());
        }
        // Expected trace: 3, then times 3 on each call (9, 27), then 81 held at 60, then 60 again,
        // and -1 on the sixth call once five retries are used up.
        assertEquals("[3, 9, 27, 60, 60, -1]", java.util.Arrays.toString(delays));

        timer.cancel();
        // After cancel, the sequence starts again from the first delay.
        assertEquals(3, timer.setRetryTask(nothing()));
        timer.cancel();

        RetryTimer adding = new RetryTimer(5, 10, RetryTimer.IncreaseMode.ADD, 60, 3);
        assertEquals(5, adding.setRetryTask(nothing()));
        // In ADD mode the second delay is 5 plus 10.
        assertEquals(15, adding.setRetryTask(nothing()));
        adding.cancel();
    }
}
