/*
 * Bridge to RxJava: implementers write only apply, and the default call forwards to it.
 */
package unnamed;

import rx.functions.Func1;

/**
 * Maps one value to another through apply; usable wherever RxJava wants a Func1.
 */
public interface Mapper<T, R> extends Func1<T, R> {

    R apply(T value);

    @Override
    default R call(T value) {
        return apply(value);
    }
}
