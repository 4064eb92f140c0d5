package unnamed;

/**
 * The data-binding component handed to the generated bindings; the gallery's bindings use none of
 * its members.
 */
public interface CenterPhotoView {
}
