/*
 * Fixes the build region once, at class load, from a compile-time flag.
 */
package unnamed;

public final class RegionConfig {
    public static final boolean configLoaded = true;
    /**
     * Compares two different literals, so the flag is false and region becomes GLOBAL.
     */
    public static final boolean isChinaBuild = "GLOBAL".equals("CHINA");
    public static Region region;

    static {
        if (isChinaBuild) {
            region = Region.CHINA;
        } else {
            region = Region.GLOBAL;
        }
    }
}
