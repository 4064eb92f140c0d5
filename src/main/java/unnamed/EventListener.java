/*
 * It has a single abstract method, so a lambda can stand in for it.
 */
package unnamed;

/**
 * Told that something happened; carries no data.
 */
public interface EventListener {
    void onEvent();
}
