/*
 * Runs a list of child filters as one filter: init, draw, resize and destroy are forwarded to
 * every child in list order. When usesFrameBuffer is set, each child draws into the next buffer of
 * groupFrameBuffer and its output texture becomes the next child's input. Otherwise every child
 * draws from the texture passed to onDraw. Children that are not initialized are skipped during
 * drawing.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterGroup2 extends ImageFilter.BaseImageFilter {
  protected GroupFrameBuffer groupFrameBuffer = GroupFrameBuffer.getInstance();
  private final boolean usesFrameBuffer;
  public List<ImageFilter> filters = new ArrayList<>();
  public int width;
  public int height;
  public int currentTexture = 0;

  private FilterGroup2(boolean usesFrameBuffer, ImageFilter... filters) {
    this.usesFrameBuffer = false;
    this.filters.addAll(Arrays.asList(filters));
  }

  public FilterGroup2(ImageFilter... filters) {
    this(false, filters);
  }

  @Override protected void onInit() {
    for (ImageFilter filter : filters) {
      filter.init();
    }
  }

  @Override public int onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
    currentTexture = texture;
    for (ImageFilter filter : filters) {
      if (filter.isInitialized()) {
        if (usesFrameBuffer) {
          groupFrameBuffer.bindNextFramebuffer();
          GLES20.glViewport(0, 0, groupFrameBuffer.getWidth(), groupFrameBuffer.getHeight());
        }

        filter.onDraw(currentTexture, vertexBuffer, textureBuffer);

        if (usesFrameBuffer) {
          currentTexture = groupFrameBuffer.endAndGetTexture();
        }
      }
    }
    return currentTexture;
  }

  /**
   * Returns true as soon as any one child is initialized; an empty group reports false.
   */
  @Override public final boolean isInitialized() {
    for (ImageFilter filter : filters) {
      if (filter.isInitialized()) {
        return true;
      }
    }

    return false;
  }

  @Override public void onOutputSizeChanged(int width, int height) {
    for (ImageFilter filter : filters) {
      filter.onOutputSizeChanged(width, height);
    }
    // Stored after the children are resized; subclasses read width and height in onDraw to set
    // their viewports.
    this.width = width;
    this.height = height;
  }

  @Override protected void onDestroy() {
    for (ImageFilter filter : filters) {
      filter.destroy();
    }
  }
}
