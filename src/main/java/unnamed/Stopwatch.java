package unnamed;

/**
 * Measures time from its creation and logs it.
 */
public final class Stopwatch {
    private final Logger log;
    private final long start = System.nanoTime();

    public Stopwatch(Logger log) {
        this.log = log;
    }

    public void logElapsed(String what) {
        log.debug(what + " : " + (System.nanoTime() - start) / 1000000L + "ms");
    }
}
