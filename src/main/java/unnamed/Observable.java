/*
 * The protected constructor hands an OnSubscribe to rx.Observable. Listener.update passes no
 * value, so listeners must read it themselves.
 */
package unnamed;

/**
 * The app's name for RxJava's Observable; its static factories are RxJava's.
 */
public class Observable<T> extends rx.Observable<T> {

    protected Observable(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Told when an observed value changes. */
    public interface Listener {
        void update();
    }
}
