/*
 * Created eagerly when the class loads, and used by ScreenTracker's static helpers.
 */
package unnamed;

/**
 * The one ScreenTracker of the app.
 */
public final class TrackerHolder {
    public static final ScreenTracker screenTracker = new ScreenTracker();
}
