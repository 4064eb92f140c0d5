/*
 * Wraps an RxJava 1 BehaviorSubject: callers push values with onNext and read or subscribe without
 * holding the subject, while subclasses reach it through the protected field.
 */
package unnamed;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * Holds the latest value and hands it, then every later one, to each subscriber (an RxJava
 * BehaviorSubject).
 */
public class ValueSubject<T> {
    protected final BehaviorSubject<T> subject;

    protected ValueSubject(BehaviorSubject<T> subject) {
        this.subject = subject;
    }

    public static <T> ValueSubject<T> create() {
        // Starts empty: getValue gives null, and subscribers receive nothing until the first
        // onNext.
        return new ValueSubject<>(BehaviorSubject.<T>create());
    }

    public static <T> ValueSubject<T> createDefault(T value) {
        // New subscribers receive the given value at once, until a later onNext replaces it.
        return new ValueSubject<>(BehaviorSubject.create(value));
    }

    public T getValue() {
        return subject.getValue();
    }

    public void onNext(T value) {
        subject.onNext(value);
    }

    public rx.Observable<T> asObservable() {
        // Hands out the subject as a plain Observable, so receivers can subscribe but cannot push
        // values.
        return subject.asObservable();
    }

    public Subscription subscribe(Action1<? super T> action) {
        return subject.subscribe(action);
    }

    public Subscription subscribeWith(Observer<? super T> observer) {
        return subject.subscribe(observer);
    }
}
