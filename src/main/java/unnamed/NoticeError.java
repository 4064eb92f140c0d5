/*
 * Two public fields with no setters; only the message has a getter, and toString prints both.
 */
package unnamed;

/**
 * Error body of a failed notice API call.
 */
public final class NoticeError {
	public int errorCode;
	public String errorMessage;

	public final String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public final String toString() {
		return "NoticeError [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
	}
}
