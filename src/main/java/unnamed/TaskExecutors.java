/*
 * Gives the pool held by BaseAsyncTask a second name, so both refer to one set of threads.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    /** The shared thread pool (also OkHttp's dispatcher). */
    public static final ExecutorService executor = BaseAsyncTask.threadPoolExecutor;

    private TaskExecutors() {
    }
}
