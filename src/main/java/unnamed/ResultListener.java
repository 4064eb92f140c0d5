/*
 * The default call only forwards to onResult, so an implementer writes onResult alone.
 */
package unnamed;

import rx.functions.Action1;

/**
 * Receives a result (such as a permission grant) through onResult; usable as an RxJava Action1.
 */
public interface ResultListener<T> extends Action1<T> {

    void onResult(T result);

    @Override
    default void call(T result) {
        onResult(result);
    }
}
