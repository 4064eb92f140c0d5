package unnamed;

/**
 * Work for a BackgroundTask: doInBackground runs on a worker thread, onPostExecute on the main
 * thread with its result, or false and the exception it threw.
 */
public interface BackgroundJob {

    boolean doInBackground() throws Exception;

    void onPostExecute(boolean success, Exception exception);
}
