/*
 * Immutable width and height pair compared by identity; toString prefixes the identity hash, as in
 * "[Size 1b6d3586] (width = 640, height = 480)".
 */
package unnamed;

public final class PreviewSize {
  public final int width;
  public final int height;

  public PreviewSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override public final String toString() {
    return "[Size " + Integer.toHexString(System.identityHashCode(this)) + "] (width = " + width
        + ", height = " + height + ")";
  }
}
