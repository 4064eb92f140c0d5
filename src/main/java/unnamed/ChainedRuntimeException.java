/*
 * Unchecked exception that can wrap an underlying cause.
 */
package unnamed;

public final class ChainedRuntimeException extends RuntimeException {

    public ChainedRuntimeException() { }
    public ChainedRuntimeException(Throwable cause) {
        super(cause);
    }
}
