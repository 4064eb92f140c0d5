/*
 * Holds a ready-made Future for callers that need a non-null Future but have no work to track.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class TaskFutures {
    /** A future of nothing: cancel does nothing and get returns null. */
    public static final Future<Object> NONE = new Future<Object>() {
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public Object get() {
            // Neither get method blocks, waits or throws.
            return null;
        }

        @Override
        public Object get(long timeout, TimeUnit unit) {
            return null;
        }
    };

    private TaskFutures() {
    }
}
