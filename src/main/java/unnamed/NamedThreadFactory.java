/*
 * Creates threads named "SingleAsyncTask #" plus a counter starting at 1, so the names run #1, #2
 * and on. BaseAsyncTask uses it for its serial executor.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
    /**
     * Atomic because newThread may be called from several threads at once.
     */
    private final AtomicInteger threadNumber;

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "SingleAsyncTask #" + threadNumber.getAndIncrement());
    }

    NamedThreadFactory() {
        threadNumber = new AtomicInteger(1);
    }

}
