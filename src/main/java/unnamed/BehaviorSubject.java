package unnamed;

/**
 * A ValueSubject that starts empty.
 */
public class BehaviorSubject<T> extends ValueSubject<T> {

    public BehaviorSubject() {
        super(rx.subjects.BehaviorSubject.<T>create());
    }
}
