/*
 * Task that showSaveDone posts 1.5 s ahead; it dismisses the save popup and clears the saving flag
 * only if saving is still set.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class SaveDoneDismissTask
    implements Runnable {

  final PhotoEndPanel panel;

  @Override
  public final void run() {
    PhotoEndPanel panel = this.panel;
    if (panel.saving == true) {
      panel.saving = false;
      panel.progressPopup.dismiss();
    }
  }

  SaveDoneDismissTask(PhotoEndPanel panel) {
    this.panel = panel;
  }
}
