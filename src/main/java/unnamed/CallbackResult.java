package unnamed;

/**
 * The outcome of a notice call: the data on success, or the exception that made it fail.
 */
public class CallbackResult<T> {
    private final T data;
    private final NoticeException exception;

    public CallbackResult(T data) {
        this.data = data;
        this.exception = null;
    }

    public CallbackResult(NoticeException exception) {
        this.data = null;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public T getData() {
        return data;
    }

    public NoticeException getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "CallbackResult{data=" + data + ", exception=" + exception + "}";
    }
}
