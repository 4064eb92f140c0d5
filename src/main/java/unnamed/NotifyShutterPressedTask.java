/*
 * Runnable that notifyShutterPressed posts to the UI thread. When run, it calls onShutterPressed
 * on each listener in the controller's list.
 */
package unnamed;

import java.util.Iterator;

final class NotifyShutterPressedTask implements Runnable {

  private final CameraController owner;

  private NotifyShutterPressedTask(CameraController owner) {
    this.owner = owner;
  }

  public static Runnable create(CameraController controller) {
    return new NotifyShutterPressedTask(controller);
  }

  @Override
  public final void run() {
    // The list is read at run time, so listeners added after posting but before running are
    // included.
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onShutterPressed();
    }

  }
}
