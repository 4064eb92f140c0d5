/*
 * Runs a task once on an executor and delivers its result through one shared Handler, in the
 * manner of Android's AsyncTask. executeOnExecutor moves the status from PENDING to RUNNING, runs
 * onPreExecute on the caller's thread, gives the params to the worker callable and submits the
 * future. postResult wraps the result in a message. Handling that message calls onCancelled or
 * onPostExecute and then marks the task FINISHED. The shared serial and pool executors use a
 * rejection policy that evicts the oldest queued job to admit the new one, and it notifies the
 * evicted job if that job is Rejectable.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAsyncTask<Params, Progress, Result> implements Rejectable {
    private static final ThreadFactory singleThreadFactory;
    /**
     * One policy instance is shared by both executors built in the static block.
     */
    private static RejectedExecutionPolicy rejectedHandler;
    /**
     * Bounded at ten. Under ThreadPoolExecutor rules, the pool starts threads beyond its core
     * count only when this queue is full.
     */
    private static final BlockingQueue<Runnable> poolQueue;
    private static final ThreadFactory threadFactory;
    public static final ExecutorService serialExecutor;
    public static final ExecutorService threadPoolExecutor;
    static final Logger LOG = new Logger("food");
    private static final InternalHandler handler;
    /**
     * Volatile because executeOnExecutor writes it on the caller's thread and the handler writes
     * FINISHED on its own thread.
     */
    private volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
    /**
     * Checked by postResultIfNeeded before a result is posted.
     */
    final AtomicBoolean cancelled;
    private final TaskCallable<Params, Result> worker;
    private final FutureTask<Result> task;

    // Posts the result only while the cancelled flag is not set.
    static void postResultIfNeeded(BaseAsyncTask task, Object result) {
        if (!task.cancelled.get()) {
            task.postResult(result);
        }
    }

    /**
     * Uses one worker thread and ten queue slots. With the thread busy and ten jobs waiting, an
     * eleventh submission goes to the rejection policy, which drops the oldest waiting job.
     */
    public static ExecutorService createSerialExecutor() {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(10),
                singleThreadFactory, rejectedHandler);
    }

    public static ExecutorService createThreadPoolExecutor(int corePoolSize, int socketPoolSize) {
        return new ThreadPoolExecutor(3, 3, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(3), threadFactory, rejectedHandler);
    }

    /**
     * Each instance builds its own worker and future, so one task object can be submitted only
     * once.
     */
    public BaseAsyncTask() {
        cancelled = new AtomicBoolean();
        worker = new TaskWorker(this);
        task = new TaskFuture(this, worker, this);
    }

    @Override
    public void onRejected() {
    }

    /**
     * Sends message 1 to the shared handler with the result in a one-element array, and the
     * handler's thread then runs the callback. The result is returned unchanged so a worker can
     * pass it straight back.
     */
    final Result postResult(Result result) {
        Message message = handler.obtainMessage(1, new AsyncResultMessage(this, new Object[]{result}));
        message.sendToTarget();
        return result;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected static void onSecondaryMessage() {
    }

    protected void onCancelled() {
    }

    /**
     * Cancels the future. When the result message arrives, the handler sees isCancelled and calls
     * onCancelled instead of onPostExecute.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(true);
    }

    @Deprecated
    public final BaseAsyncTask<Params, Progress, Result> executeSerially(Params... params) {
        return executeOnExecutor(serialExecutor, params);
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // Only a PENDING task may start. RUNNING and FINISHED both throw, so a task cannot be
        // reused.
        if (status != AsyncTask.Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot executeOnMultiThreaded task: the task is already"
                            + " running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot executeOnMultiThreaded task: the task has already"
                            + " been executed (a task can be executed only once)");
                default:
                    break;
            }
        }

        // Status is set before onPreExecute and before submission, so a second call made from
        // inside onPreExecute already fails.
        status = AsyncTask.Status.RUNNING;
        onPreExecute();
        // Params must be in place before execute, because the executor may run the worker at once.
        worker.params = params;
        exec.execute(task);
        return this;
    }

    static {
        singleThreadFactory = new NamedThreadFactory();
        rejectedHandler = new RejectedExecutionPolicy();
        poolQueue = new LinkedBlockingQueue(10);
        threadFactory = new PoolThreadFactory();
        // Built after the factory and policy above, because createSerialExecutor reads those
        // static fields, which are still null until assigned.
        serialExecutor = createSerialExecutor();
        // Starts with five core threads and the ten-slot queue. For example, with five jobs
        // running and ten waiting, the sixteenth job starts a sixth thread, and up to 128 threads
        // are allowed.
        threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L,
                TimeUnit.SECONDS, poolQueue, threadFactory, rejectedHandler);
        // The no-argument Handler binds to the Looper of the thread that runs this static
        // initialiser, so the class must first be loaded on a thread that has a Looper.
        handler = new InternalHandler();
    }

    /**
     * Pairs the task with its data so the shared handler knows which task to call back.
     */
    private static final class AsyncResultMessage<Data> {
        final BaseAsyncTask task;
        final Data[] data;

        AsyncResultMessage(BaseAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static final class InternalHandler extends Handler {
        private InternalHandler() {
        }

        @Override
        public final void handleMessage(Message msg) {
            AsyncResultMessage result = (AsyncResultMessage) msg.obj;
            switch (msg.what) {
                case 1:
                    BaseAsyncTask task = result.task;
                    // Looks at the future's own cancellation, not at the cancelled flag.
                    if (task.task.isCancelled()) {
                        task.onCancelled();
                    } else {
                        task.onPostExecute(result.data[0]);
                    }

                    // Set only after the callback has run.
                    task.status = AsyncTask.Status.FINISHED;
                    break;
                case 2:
                    BaseAsyncTask.onSecondaryMessage();
                default:
                    break;
            }

        }
    }

    static final class RejectedExecutionPolicy implements RejectedExecutionHandler {
        public RejectedExecutionPolicy() {
        }

        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A job rejected by a shut-down executor is dropped without any notice.
            if (!executor.isShutdown()) {
                // Drop the oldest queued task to make room for the new one.
                Runnable removed = executor.getQueue().poll();
                // The slot freed by poll lets this job be queued. The evicted job is told only
                // after that.
                executor.execute(r);
                if (DebugConfig.isDebug()) {
                    LOG.warn("rejectedExecution " + removed);
                }

                // Only an evicted job that implements Rejectable gets a callback; any other
                // evicted job is lost without notice.
                if (removed instanceof Rejectable) {
                    ((Rejectable) removed).onRejected();
                }
            }

        }
    }

    /**
     * params is filled by executeOnExecutor before the future is submitted.
     */
    abstract static class TaskCallable<Params, Result> implements Callable<Result> {
        Params[] params;

        TaskCallable() {
        }
    }

    /**
     * Forwards a rejection to its callback, so the rejection policy can reach the owning object
     * when it evicts this future from a queue.
     */
    static class WorkerFutureTask<V> extends FutureTask<V> implements Rejectable {
        public Rejectable callback;

        public WorkerFutureTask(Callable<V> callable, Rejectable callback) {
            super(callable);
            this.callback = callback;
        }

        @Override
        public final void onRejected() {
            callback.onRejected();
        }
    }
}
