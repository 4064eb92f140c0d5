/*
 * Runnable that notifyStrengthVisibilityChanged posts to the UI thread. It carries the visibility
 * flag given at creation and passes it to onStrengthVisibilityChanged on each listener.
 */
package unnamed;

import java.util.Iterator;

final class NotifyStrengthVisibilityTask implements Runnable {

  private final CameraController owner;
  private final boolean visible;

  private NotifyStrengthVisibilityTask(CameraController owner, boolean visible) {
    this.owner = owner;
    this.visible = visible;
  }

  public static Runnable create(CameraController controller, boolean visible) {
    return new NotifyStrengthVisibilityTask(controller, visible);
  }

  @Override
  public final void run() {
    // The list is read at run time, while the flag was fixed at creation.
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onStrengthVisibilityChanged(this.visible);
    }

  }
}
