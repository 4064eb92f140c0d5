package unnamed;

import rx.functions.Action1;

/**
 * Takes each value through accept; usable wherever RxJava wants an Action1.
 */
public interface Consumer<T> extends Action1<T> {

    void accept(T value);

    @Override
    default void call(T value) {
        accept(value);
    }
}
