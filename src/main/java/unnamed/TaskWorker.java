/*
 * The callable half of BaseAsyncTask. params comes from TaskCallable and must be set before the
 * executor calls call.
 */
package unnamed;

import android.os.Process;

/**
 * Runs the task's doInBackground on the executor thread; the task's future posts the result.
 */
final class TaskWorker<Params, Result> extends BaseAsyncTask.TaskCallable<Params, Result> {
    private final BaseAsyncTask<Params, ?, Result> task;

    TaskWorker(BaseAsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public final Result call() throws Exception {
        // Lowers the pool thread to background priority on every run, so the task's work does not
        // compete with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(params);
    }
}
