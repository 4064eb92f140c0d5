package unnamed;

/** The same step timer as TimeLogger. */
public class PerfTimer extends TimeLogger {

    public PerfTimer(Logger logger) {
        super(logger);
    }
}
