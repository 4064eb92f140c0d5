/*
 * A BehaviorSubject seeded with the initial value holds the current value. setValue pushes through
 * onNext, and map derives from the same subject, so mapped subscribers also start with the current
 * value.
 */
package unnamed;

import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

/**
 * A value that subscribers watch: each subscriber gets the current value, then every value set.
 */
public class ObservableValue<T> extends ValueSubject<T> {

    private ObservableValue(T value) {
        super(BehaviorSubject.create(value));
    }

    public static <T> ObservableValue<T> create(T value) {
        return new ObservableValue<>(value);
    }

    public void setValue(T value) {
        onNext(value);
    }

    public <R> rx.Observable<R> map(Func1<? super T, ? extends R> mapper) {
        return subject.map(mapper);
    }
}
