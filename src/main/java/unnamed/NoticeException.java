/*
 * Checked exception for notice operations that carries an ErrorType naming the kind of failure;
 * the constructor taking a String also sets the message.
 */
package unnamed;

public final class NoticeException extends Exception {
    public static enum ErrorType {
        ILLEGAL_PARAMETER,
        NETWORK_ERROR,
        SERVER_ERROR,
        UNKNOWN_ERROR,
        NO_DATA
    }

    protected ErrorType errorType;

    public NoticeException(ErrorType type) {
        this.errorType = type;
    }

    public NoticeException(ErrorType type, String detailMessage) {
        super(detailMessage);
        this.errorType = type;
    }

    public NoticeException(ErrorType type, byte unused) {
        this.errorType = type;
    }
}
