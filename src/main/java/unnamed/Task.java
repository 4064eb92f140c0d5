package unnamed;

/**
 * A unit of UI work run by TaskRunner or a click handler.
 */
public interface Task extends Runnable {
}
