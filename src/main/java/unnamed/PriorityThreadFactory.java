/*
 * Each new thread gets the factory's one priority, and a name built from that priority, so all
 * threads of a pool using it share one name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Makes worker threads of one priority.
 */
public final class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "worker-" + priority);
        // setPriority throws IllegalArgumentException for a value outside Thread.MIN_PRIORITY to
        // Thread.MAX_PRIORITY (1 to 10).
        thread.setPriority(priority);
        return thread;
    }
}
