package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Runs a BackgroundJob off the main thread while a progress spinner covers the activity, then
 * hands the result and any exception to the job on the main thread.
 */
public final class ContentLoadTask extends AsyncTask<Void, Void, Boolean> {
    private final Activity activity;
    private final BackgroundJob job;
    private ProgressDialog progressDialog;
    private Exception error;

    public ContentLoadTask(Activity activity, BackgroundJob job) {
        this.activity = activity;
        this.job = job;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, null, null, true, false);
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
        progressDialog.dismiss();
        job.onPostExecute(success, error);
    }
}
