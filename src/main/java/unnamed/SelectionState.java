/*
 * Implementers return the selected FilterItem2; nothing here says whether it may be null.
 */
package unnamed;

/**
 * The filter currently chosen, as EditState (gallery edit) and CameraState (camera) hold it; the
 * filter list cells read it to mark the selected cell.
 */
public interface SelectionState {
    FilterItem2 getCurrentItem();
}
