/*
 * Runnable that notifySwitchCamera posts to the UI thread. When run, it calls onSwitchCamera on
 * each listener in the controller's list.
 */
package unnamed;

import java.util.Iterator;

final class NotifySwitchCameraTask implements Runnable {

  private final CameraController owner;

  private NotifySwitchCameraTask(CameraController owner) {
    this.owner = owner;
  }

  public static Runnable create(CameraController controller) {
    return new NotifySwitchCameraTask(controller);
  }

  @Override
  public final void run() {
    // The list is read at run time, so listeners added after posting but before running are
    // included.
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onSwitchCamera();
    }

  }
}
