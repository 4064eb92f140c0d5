/*
 * Static Logger instances created when the class loads, each with its own logcat tag. All tags
 * start with food, so that one prefix picks out the app's lines. The private constructor prevents
 * instances.
 */
package unnamed;

/**
 * The app's shared loggers, one per part of the app.
 */
public final class LoggerFactory {
    public static final Logger DEFAULT = new Logger("food");
    public static final Logger CAMERA = new Logger("food-camera");
    public static final Logger GALLERY = new Logger("food-gallery");
    public static final Logger SERVER = new Logger("food-server");
    public static final Logger APP_ENV = new Logger("food-appEnv");
    public static final Logger PUSH = new Logger("food-push");
    public static final Logger GEO = new Logger("food-geo");
    public static final Logger MODEL = new Logger("food-model");
    public static final Logger PLAYER = new Logger("food-player");
    public static final Logger RENDERER = new Logger("food-renderer");
    public static final Logger TIMING = new Logger("food-timing");

    private LoggerFactory() {
    }
}
