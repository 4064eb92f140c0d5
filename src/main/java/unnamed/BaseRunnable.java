package unnamed;

/**
 * A Runnable whose work is execute(); an exception it throws is logged, not passed on.
 */
public class BaseRunnable implements Runnable {
    static final Logger LOG = LoggerFactory.DEFAULT;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            LOG.warn(e);
        }
    }

    public void execute() throws Exception {
    }
}
