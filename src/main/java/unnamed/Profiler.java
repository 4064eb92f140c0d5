package unnamed;

/** The same step timer as TimeLogger. */
public class Profiler extends TimeLogger {

    public Profiler(Logger logger) {
        super(logger);
    }
}
