package unnamed;

/**
 * Runs a BackgroundJob once on a BaseAsyncTask executor.
 */
public class BackgroundTask extends BaseAsyncTask<Void, Void, Boolean> {
    private final BackgroundJob job;
    private Exception exception;

    public BackgroundTask(BackgroundJob job) {
        this.job = job;
    }

    /** Runs on the serial executor, one job after another. */
    public BackgroundTask execute() {
        executeOnExecutor(serialExecutor);
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return job.doInBackground();
        } catch (Exception e) {
            exception = e;
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        job.onPostExecute(success, exception);
    }
}
