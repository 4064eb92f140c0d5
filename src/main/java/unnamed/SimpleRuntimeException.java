/*
 * Unchecked exception with neither a message nor a cause.
 */
package unnamed;

public final class SimpleRuntimeException extends RuntimeException {
}
