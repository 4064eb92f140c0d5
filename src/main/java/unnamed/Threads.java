/*
 * The handler is created when the class loads and is bound to the main looper whichever thread
 * first touches the class.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class Threads {
    /** Posts to the main thread. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private Threads() {
    }
}
