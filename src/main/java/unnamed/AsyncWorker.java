package unnamed;

/**
 * Runs one BackgroundJob on a worker thread and hands its result, or the exception it threw, back
 * on the main thread.
 */
public class AsyncWorker extends BaseAsyncTask<Void, Void, Boolean> {
    private final BackgroundJob job;
    private Exception error;

    public AsyncWorker(BackgroundJob job) {
        this.job = job;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return job.doInBackground();
        } catch (Exception e) {
            error = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        job.onPostExecute(success, error);
    }
}
