package unnamed;

/**
 * A camera step was given up because its owner went away while it ran.
 */
public class CancelledException extends RuntimeException {
    public CancelledException() {
        super("cancelled");
    }
}
