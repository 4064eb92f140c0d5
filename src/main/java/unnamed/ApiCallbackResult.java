/*
 * Carries one call's outcome as a data value and an error, either of which may be set later
 * through the setters.
 */
package unnamed;

/**
 * What one API call gave: data, or the error that stopped it.
 */
public final class ApiCallbackResult<T> {
    private T data;
    private NoticeException error;

    public ApiCallbackResult() {
    }

    public ApiCallbackResult(NoticeException error) {
        this.error = error;
    }

    public final boolean isSuccess() {
        // Success needs both no error and non-null data, so a fresh result from the no-argument
        // constructor counts as a failure until setData is called.
        return error == null && data != null;
    }

    public final T getData() {
        return data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final NoticeException getError() {
        return error;
    }

    public final void setError(NoticeException error) {
        this.error = error;
    }
}
