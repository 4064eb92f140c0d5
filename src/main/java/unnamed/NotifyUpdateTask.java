/*
 * Runnable that notifyUpdate builds directly and posts to the UI thread; it calls onUpdate on each
 * listener in turn.
 */
package unnamed;

import java.util.Iterator;

final class NotifyUpdateTask implements Runnable {

  final CameraController owner;

  NotifyUpdateTask(CameraController controller) {
    this.owner = controller;
  }

  @Override
  public final void run() {
    Iterator iterator = this.owner.listeners.iterator();

    while (iterator.hasNext()) {
      CameraListener next = (CameraListener) iterator.next();
      next.onUpdate();
    }

  }
}
