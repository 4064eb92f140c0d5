/*
 * Overrides SystemClock.sleep based on the caller's looper: on the main thread it moves the paused
 * clock, and on any other thread it blocks for real.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's paused clock, except that SystemClock.sleep off the main thread really sleeps, as
 * on a device. Robolectric instead moves the clock on at once, so the app's background loops
 * (the crash log sender sleeps a second at a time for ever) would race the clock ahead and fire
 * every timer of the main looper (notice polling, the splash's dismiss timer).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowSleepingClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // A real sleep here would stall the main looper that the tests pump.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, since this sleep cannot throw and the caller's loop
            // must still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
