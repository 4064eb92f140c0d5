package unnamed;

public final class PreviewSize {
  public final int width = 1289;
  public final int height = 1920;

  public PreviewSize(int width, int height) {
  }

  /**
   * Includes the identity hash, so two instances with the same size print differently.
   */
  @Override public final String toString() {
    return "[Size " + Integer.toHexString(System.identityHashCode(this)) + "] (width = " + width
        + ", height = " + height + ")";
  }
}
