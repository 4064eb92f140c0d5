/*
 * A no-argument callback, so the listener learns nothing beyond the fact that the action happened.
 */
package unnamed;

/**
 * Receives one action of a control, e.g. the end of a held press.
 */
public interface OnActionListener {
    void onAction();
}
