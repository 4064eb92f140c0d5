package unnamed;

public final class Loggers {
    public static final Logger CAMERA = LoggerFactory.CAMERA;
    public static final Logger GALLERY = new Logger("food-gallery");

    private Loggers() {
    }
}
