/*
 * Runnable that notifyPreviewStarted posts to the UI thread. When run, it calls onPreviewStarted
 * on each listener in the controller's list.
 */
package unnamed;

import java.util.Iterator;

final class NotifyPreviewStartedTask implements Runnable {

  private final CameraController owner;

  private NotifyPreviewStartedTask(CameraController owner) {
    this.owner = owner;
  }

  public static Runnable create(CameraController controller) {
    return new NotifyPreviewStartedTask(controller);
  }

  @Override
  public final void run() {
    // The list is read at run time, so listeners added after posting but before running are
    // included.
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onPreviewStarted();
    }

  }
}
