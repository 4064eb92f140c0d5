package unnamed;

/**
 * The one ScreenTracker of the app, under each name its callers use.
 */
public final class TrackerHolder {
    public static final ScreenTracker INSTANCE = new ScreenTracker();
    public static final ScreenTracker screenTracker = INSTANCE;
    public static final ScreenTracker tracker = INSTANCE;
    public static final ScreenTracker SCREEN_TRACKER = INSTANCE;
}
