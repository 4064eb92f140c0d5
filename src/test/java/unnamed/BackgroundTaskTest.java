/*
 * Exercises the app's background-task helpers: BackgroundTask running a BackgroundJob off the main
 * thread and reporting on it, cancellation in BaseAsyncTask, the serial SettingsExecutor, and a
 * serial executor whose bounded queue drops its oldest waiting task. Job and Queued record which
 * thread ran each callback and which tasks ran or were rejected. awaitDone idles the main looper
 * because the result callback is posted there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundTaskTest {

    /**
     * Records the thread each step ran on and the reported outcome; a non-null failure makes
     * doInBackground throw it, which drives the failure path. success stays null until
     * onPostExecute, and awaitDone uses that as its done signal.
     */
    static final class Job implements BackgroundJob {
        final Exception failure;
        Thread workThread;
        Thread doneThread;
        Boolean success;
        Exception exception;

        Job(Exception failure) {
            this.failure = failure;
        }

        @Override
        public boolean doInBackground() throws Exception {
            workThread = Thread.currentThread();
            if (failure != null) {
                throw failure;
            }
            return true;
        }

        @Override
        public void onPostExecute(boolean success, Exception exception) {
            doneThread = Thread.currentThread();
            this.success = success;
            this.exception = exception;
        }
    }

    /** Lets the main looper run until the job has reported back. */
    private static void awaitDone(Job job) throws InterruptedException {
        // Polls up to 500 times every 10 ms, about five seconds; the work thread finishes on its
        // own, but the result callback only runs when the main looper is idled.
        for (int i = 0; i < 500 && job.success == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void jobRunsOffTheMainThreadAndReportsOnIt() throws Exception {
        Job job = new Job(null);
        new BackgroundTask(job).execute();
        awaitDone(job);

        assertTrue(job.success);
        assertNull(job.exception);
        // The work must run on another thread and the result must come back on the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), job.workThread);
        assertSame(Looper.getMainLooper().getThread(), job.doneThread);
    }

    @Test
    public void failingJobReportsFalseAndItsException() throws Exception {
        Exception failure = new IllegalStateException("no media");
        Job job = new Job(failure);
        // Runs on TaskExecutors.executor; the thrown exception must arrive as the same object,
        // with success false.
        new BackgroundTask(job).executeOnExecutor(TaskExecutors.executor);
        awaitDone(job);

        assertFalse(job.success);
        assertSame(failure, job.exception);
    }

    /**
     * A second execute on the same task must throw IllegalStateException.
     */
    @Test(expected = IllegalStateException.class)
    public void aTaskRunsOnlyOnce() {
        BackgroundTask task = new BackgroundTask(new Job(null));
        task.execute();
        task.execute();
    }

    @Test
    public void taskCancelledBeforeItRunsGetsOnCancelledOnly() {
        List<String> calls = new ArrayList<>();
        List<Runnable> queue = new ArrayList<>();
        BaseAsyncTask<Void, Void, String> task = new BaseAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                calls.add("work");
                return "done";
            }

            @Override
            protected void onPostExecute(String result) {
                calls.add("post " + result);
            }

            @Override
            protected void onCancelled() {
                calls.add("cancelled");
            }
        };
        // The executor is queue::add, so the work is only queued, not run, which lets the test
        // cancel before it starts. Running it afterwards and idling must produce only onCancelled,
        // with no work and no post.
        task.executeOnExecutor(queue::add);

        task.cancel(true);
        queue.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("cancelled"), calls);
    }

    @Test
    public void settingsWritesRunOneAfterAnotherInOrder() throws Exception {
        List<Integer> order = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch done = new CountDownLatch(5);
        for (int i = 1; i <= 5; i++) {
            final int n = i;
            // Five tasks submitted from one thread must run in submit order, 1 to 5; the latch
            // waits up to five seconds for all of them.
            SettingsExecutor.execute(() -> {
                order.add(n);
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), order);
    }

    /**
     * Adds its number to ran when run, and to rejected when the executor drops it through
     * Rejectable.
     */
    static final class Queued implements Runnable, Rejectable {
        final int n;
        final List<Integer> ran;
        final List<Integer> rejected;

        Queued(int n, List<Integer> ran, List<Integer> rejected) {
            this.n = n;
            this.ran = ran;
            this.rejected = rejected;
        }

        @Override
        public void run() {
            ran.add(n);
        }

        @Override
        public void onRejected() {
            rejected.add(n);
        }
    }

    @Test
    public void fullQueueDropsTheOldestWaitingTask() throws Exception {
        ExecutorService executor = BaseAsyncTask.createSerialExecutor();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(1);
        // Blocks the single worker until release, so later tasks stay queued; waiting for started
        // ensures this task has left the queue before the others arrive, so it takes none of the
        // queue's room.
        executor.execute(() -> {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));

        List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
        List<Integer> rejected = Collections.synchronizedList(new ArrayList<Integer>());
        // The queue holds 10; the 11th pushes out the first.
        for (int i = 1; i <= 11; i++) {
            executor.execute(new Queued(i, ran, rejected));
        }
        // Releasing the blocker lets the kept tasks run in order, and shutdown with
        // awaitTermination waits until they finish.
        release.countDown();
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));

        // Task 1 was dropped when task 11 met a full queue of ten, so only it got onRejected, and
        // tasks 2 to 11 ran.
        assertEquals(Collections.singletonList(1), rejected);
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11), ran);
    }
}
