/*
 * Runnable that notifyRecordingStarted posts to the UI thread. When run, it calls
 * onRecordingStarted on each listener in the controller's list.
 */
package unnamed;

import java.util.Iterator;

final class NotifyRecordingStartedTask implements Runnable {

  private final CameraController owner;

  private NotifyRecordingStartedTask(CameraController owner) {
    this.owner = owner;
  }

  public static Runnable create(CameraController controller) {
    return new NotifyRecordingStartedTask(controller);
  }

  @Override
  public final void run() {
    // The list is read at run time, so listeners added after posting but before running are
    // included.
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onRecordingStarted();
    }

  }
}
