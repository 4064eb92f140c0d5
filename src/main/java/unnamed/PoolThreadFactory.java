/*
 * An AtomicInteger starting at 1 gives each concurrent newThread call a distinct number. Threads
 * are returned unstarted, with no priority or daemon setting of their own.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "AsyncTask #1", "AsyncTask #2"... in creation order.
 */
final class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + count.getAndIncrement());
    }
}
