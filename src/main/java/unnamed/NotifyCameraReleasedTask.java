/*
 * Runnable that notifyCameraReleased posts to the UI thread. When run, it calls onCameraReleased
 * on each listener in the controller's list.
 */
package unnamed;

import java.util.Iterator;

final class NotifyCameraReleasedTask implements Runnable {

  private final CameraController owner;

  private NotifyCameraReleasedTask(CameraController owner) {
    this.owner = owner;
  }

  public static Runnable create(CameraController controller) {
    return new NotifyCameraReleasedTask(controller);
  }

  @Override
  public final void run() {
    // The list is read when the task runs, not when it is created, so listeners added in between
    // are notified too.
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onCameraReleased();
    }

  }
}
