package unnamed;

/**
 * The camera could not be opened or driven.
 */
public class CameraException extends RuntimeException {
    public CameraException() {
        super("camera error");
    }
}
