package unnamed;

/** The same step timer as TimeLogger. */
public class StepTimer extends TimeLogger {

    public StepTimer(Logger logger) {
        super(logger);
    }
}
