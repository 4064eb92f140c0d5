/*
 * Renders a blur-and-composite effect in two stages. First, glowFilter draws the input into its
 * own two-buffer GroupFrameBuffer at half resolution. Then BlurCompositeFilter blends that result
 * with the full-size input into the group frame buffer, whose texture onDraw returns. The static
 * blurRadiusScale and strengthScale values configure glowFilter at construction, and the observers
 * subscribed in onInit pass them on again whenever either one changes.
 */
package unnamed;

import android.opengl.GLES20;

import com.pelrira.selfiefood.camera.filter.engine.oasis.filter.FilterOasisGlow;

import java.nio.FloatBuffer;

import rx.subscriptions.CompositeSubscription;

public final class BlurFilterGroup extends FilterGroup2 {
  public static ObservableValue<Float> blurRadiusScale = ObservableValue.create(2.35f);
  public static ObservableValue<Float> strengthScale = ObservableValue.create(4.44f);
  CompositeSubscription disposables = new CompositeSubscription();
  FilterOasisGlow glowFilter =
      new FilterOasisGlow(blurRadiusScale.getValue(), strengthScale.getValue());
  private GroupFrameBuffer groupBuffer;
  private BlurCompositeFilter filterPass = new BlurCompositeFilter();

  @Override public final void onInit() {
    super.onInit();
    groupBuffer = new GroupFrameBuffer(2);
    glowFilter.setGroupFrameBuffer(groupBuffer);
    glowFilter.init();
    filterPass.init();
    disposables.add(blurRadiusScale.subscribe(new BlurRadiusObserver(this)));
    disposables.add(strengthScale.subscribe(new StrengthObserver(this)));
  }

  @Override public final int onDraw(int currentTexture, FloatBuffer vertexBuffer,
      FloatBuffer textureBuffer) {
    // A half-size viewport matches the half-size glow buffers; for example, 1080 x 1920 renders
    // the glow at 540 x 960. The full viewport is restored before the composite pass.
    GLES20.glViewport(0, 0, width / 2, height / 2);
    int glowTexture = glowFilter.onDraw(currentTexture, vertexBuffer, textureBuffer);

    GLES20.glViewport(0, 0, width, height);

    // glowTexture is assigned before filterPass.onDraw because the composite's pre-draw hook binds
    // whatever that field holds.
    groupFrameBuffer.bindNextFramebuffer();
    filterPass.glowTexture = glowTexture;

    filterPass.onDraw(currentTexture, vertexBuffer, textureBuffer);

    return groupFrameBuffer.endAndGetTexture();
  }

  @Override public final void onDestroy() {
    glowFilter.onDestroy();
    filterPass.onDestroy();
    groupBuffer.releaseBuffers();
    disposables.clear();
  }

  @Override public final void onOutputSizeChanged(int width, int height) {
    super.onOutputSizeChanged(width, height);

    // the glow passes render into half-size frame buffers
    groupBuffer.onOutputSizeChanged(width / 2, height / 2);
    glowFilter.onOutputSizeChanged(width / 2, height / 2);
    filterPass.onOutputSizeChanged(width, height);
  }
}
