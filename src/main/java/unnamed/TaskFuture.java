/*
 * BaseAsyncTask builds this future with the task's callable, and its end turns into exactly one
 * call of postResultIfNeeded.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * The task's future: when it ends it posts the result, or null when it was cancelled, so the task
 * reaches onPostExecute or onCancelled.
 */
final class TaskFuture<Result> extends BaseAsyncTask.WorkerFutureTask<Result> {
    private final BaseAsyncTask<?, ?, Result> task;

    TaskFuture(BaseAsyncTask<?, ?, Result> task, Callable<Result> callable, Rejectable rejectable) {
        super(callable, rejectable);
        this.task = task;
    }

    @Override
    protected final void done() {
        try {
            // get does not block here, because done runs only after the future has finished.
            BaseAsyncTask.postResultIfNeeded(task, get());
        } catch (InterruptedException e) {
            BaseAsyncTask.LOG.warn(e);
        } catch (ExecutionException e) {
            // An exception from doInBackground is rethrown, with its cause, on the thread that
            // completes the future.
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // get throws CancellationException once the future is cancelled, so the null result is
            // posted from here.
            BaseAsyncTask.postResultIfNeeded(task, null);
        }
    }
}
