/*
 * Unchecked exception that can wrap an underlying cause.
 */
package unnamed;

public final class WrapperRuntimeException extends RuntimeException {
    public WrapperRuntimeException() { }
    public WrapperRuntimeException(Throwable cause) {
        super(cause);
    }
}
