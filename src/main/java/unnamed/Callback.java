package unnamed;

import rx.functions.Action1;

/**
 * Receives each value of a stream or the result of an operation through call.
 */
public interface Callback<T> extends Action1<T> {
}
