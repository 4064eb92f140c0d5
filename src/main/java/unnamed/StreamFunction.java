package unnamed;

import rx.functions.Func1;

/**
 * A step of a stream that turns each value into another value or stream.
 */
public interface StreamFunction<T, R> extends Func1<T, R> {
}
