/*
 * Unchecked exception type that can carry an optional message.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException {

    public AppRuntimeException() {}

    public AppRuntimeException(String message) {
        super(message);
    }
}
