/*
 * AsyncTask base whose executeParallel runs the task on the shared thread pool executor where the
 * platform supports it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * 커스텀 async task
 */
public abstract class CustomAsyncTask<Params, Progress, Result>
    extends AsyncTask<Params, Progress, Result> {

    @TargetApi(11)
    public final CustomAsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // executeOnExecutor exists only from API 11, so older platforms use plain execute; the
        // task itself is returned so calls can be chained.
        if (Build.VERSION.SDK_INT >= 11) {
            LineNoticeLog.logger.debug("CustomAsyncTask executeParallel executeOnExecutor");
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            LineNoticeLog.logger.debug("CustomAsyncTask executeParallel execute");
            execute(params);
        }
        return this;
    }
}
