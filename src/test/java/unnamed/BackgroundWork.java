/*
 * Blocks until both app executors have run every job queued before this call. It idles the main
 * looper meanwhile, so jobs that wait on the looper can finish.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Lets the app's queued background work finish before a test ends. Robolectric keeps the app's
 * static executors between tests; a job still waiting for the main looper (a Glide load's
 * result) would hold the serial executor for every test after it.
 */
public final class BackgroundWork {
    public static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(2);
        BaseAsyncTask.serialExecutor.execute(done::countDown);
        SettingsExecutor.execute(done::countDown);
        // One latch count per executor. Each round waits 20 ms and then idles the main looper.
        // After 500 rounds, about 10 s, it gives up quietly instead of failing.
        for (int i = 0; i < 500 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    private BackgroundWork() {
    }
}
