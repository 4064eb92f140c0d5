package unnamed;

import android.os.Process;

/**
 * Runs the task's doInBackground on the executor thread and posts its result.
 */
final class TaskWorker<Params, Result> extends BaseAsyncTask.TaskCallable<Params, Result> {
    private final BaseAsyncTask<Params, ?, Result> task;

    TaskWorker(BaseAsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public final Result call() throws Exception {
        // Marks the work as started, so the future's done() does not post a second result.
        task.cancelled.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
