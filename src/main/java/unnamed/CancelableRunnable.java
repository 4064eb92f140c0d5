package unnamed;

import java.util.concurrent.Future;

public class CancelableRunnable extends BaseRunnable {
    public static CancelableRunnable sharedInstance = new CancelableRunnable();
    static final Logger LOG = new Logger("CancelableRunnable");

    boolean cancelled = false;
    /**
     * Starts as TaskFutures.NONE, not null, because cancel calls it without a check.
     */
    private Future<?> future = TaskFutures.NONE;

    public final boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        future.cancel(true);
    }
}
