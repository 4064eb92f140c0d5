/*
 * Runs a notice request off the main thread and reports it to a NoticeCallback. doInBackground
 * builds the result: it fails early when no context is configured, then tries the subclass's
 * getLocalResult, and calls fetchResponse only when that returns null. onPostExecute, on the main
 * thread, passes the result first to onResultReady and then to the callback, if one was given.
 */
package unnamed;

import unnamed.NoticeException.ErrorType;

public abstract class NoticeAsyncTask<T> extends CustomAsyncTask {

    protected static LogcatLogger logger = new LogcatLogger("NoticeAsyncTask");

    NoticeCallback<T> callback;

    @Override
    protected Object doInBackground(Object[] ps) {

        CallbackResult<T> result = buildResult();

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {

        // The cast holds because doInBackground only ever returns CallbackResult instances.
        CallbackResult<T> callbackResult = (CallbackResult<T>) result;

        super.onPostExecute(callbackResult);

        logger.debug("Notice result : " + callbackResult.toString());

        onResultReady(callbackResult);

        if (callback != null) {
            callback.onResult(callbackResult.isSuccess(), callbackResult);
        }
    }

    public NoticeAsyncTask(NoticeCallback<T> callback) {
        super();
        this.callback = callback;
    }

    private CallbackResult<T> buildResult() {
        CallbackResult<T> result;
        try {
            // fails when no context has been set
            LineNoticeConfig.getContext();
        } catch (Exception e) {
            logger.error("NoticeAsyncTask context is null");
            NoticeException n = new NoticeException(ErrorType.ILLEGAL_PARAMETER, "context is null");
            return new CallbackResult<T>(n);
        }

        // attempt to load local result if there's all stuff.
        // return non-null result if succeeded to get some result from local.
        result = getLocalResult();

        // A null local result sends the request to the network. A null API result becomes
        // UNKNOWN_ERROR; otherwise its data or its error is carried over.
        if (result == null) {
            ApiCallbackResult<T> apiResult = fetchResponse();

            if (apiResult == null) {
                result = new CallbackResult<T>(
                        new NoticeException(ErrorType.UNKNOWN_ERROR, "api result null"));
            } else if (apiResult.isSuccess()) {
                result = new CallbackResult<T>(apiResult.getData());
            } else {
                result = new CallbackResult<T>(apiResult.getError());
            }
        }
        return result;
    }


    /**
     * Subclasses override this to answer from local data; returning non-null skips the network
     * entirely.
     */
    protected CallbackResult<T> getLocalResult() {
        // default: null
        return null;
    }

    /**
     * Runs on the background thread, and is called only when getLocalResult returns null.
     */
    protected abstract ApiCallbackResult<T> fetchResponse();

    /**
     * Hook called on the main thread with the final result, before the callback runs.
     */
    protected void onResultReady(CallbackResult<T> result) {
        // default: empty
    }


}
