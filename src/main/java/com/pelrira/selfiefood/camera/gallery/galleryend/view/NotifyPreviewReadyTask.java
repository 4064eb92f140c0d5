/*
 * SetPreviewBitmapTask posts this to the main thread after the preview texture is loaded. It calls
 * the parent task's listener, unless that listener is null.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

final class NotifyPreviewReadyTask implements Runnable {
  final SetPreviewBitmapTask parentTask;
  
  NotifyPreviewReadyTask(SetPreviewBitmapTask paramSetPreviewBitmapTask) {
    this.parentTask = paramSetPreviewBitmapTask;
  }
  
  @Override
  public final void run() {
    if (this.parentTask.callback != null)
      this.parentTask.callback.onPreviewReady(); 
  }
}
