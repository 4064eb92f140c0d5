/*
 * Lets a queued item react through onRejected when it is refused instead of run.
 */
package unnamed;

/**
 * Told when an executor drops it from a full queue.
 */
public interface Rejectable {
    void onRejected();
}
