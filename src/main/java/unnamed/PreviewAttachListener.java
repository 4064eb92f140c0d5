/*
 * One-shot attach listener that runs the rebind Runnable from ViewBinder.bind(view) on first
 * attach.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;

final class PreviewAttachListener implements View.OnAttachStateChangeListener {

  @TargetApi(19)
  @Override
  public final void onViewAttachedToWindow(View view) {
    ViewBinder.bind(view).rebindRunnable.run();
    // Unregisters itself right after the first run, so later attaches do nothing.
    view.removeOnAttachStateChangeListener(this);
  }

  @Override
  public final void onViewDetachedFromWindow(View view) {

  }
}
