/*
 * Subclasses put their work in execute, and run is final, so the catch around it cannot be
 * bypassed.
 */
package unnamed;

/**
 * A Runnable whose work may throw: the exception is logged instead of ending the thread (the GL
 * thread, for the renderer tasks).
 */
public abstract class SafeTask implements Runnable {
    static final Logger LOG = new Logger("SafeTask");

    @Override
    public final void run() {
        // Only Exception is caught; an Error still propagates and ends the thread.
        try {
            execute();
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    public abstract void execute() throws Exception;
}
