/*
 * Holds a process-wide cache duration in seconds, 60 until setCacheSeconds replaces it.
 */
package unnamed;

public final class CacheSettings {

    private static long cacheSeconds = 60L;

    public static void setCacheSeconds(long seconds) {
        cacheSeconds = seconds;
    }

}
