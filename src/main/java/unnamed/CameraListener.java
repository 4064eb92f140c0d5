/*
 * Base listener in which every callback is an empty method, so a subclass overrides only the
 * events it needs. CameraController and the Notify*Task runnables call these methods.
 */
package unnamed;

public class CameraListener {

  public void onShutterPressed() {
  }

  public void onCaptureStarted() {
  }

  public void onCaptureFinished() {
  }

  public void onPreviewStarted() {
  }

  public void onPreviewStopped() {
  }

  public void onFilterChanged() {
  }

  public void onCameraReleased() {
  }

  public void onFocusChanged() {
  }

  public void onFilterSelected() {
  }

  public void onFilterStateChanged() {
  }

  public void onStrengthChanged() {
  }

  public void onZoomChanged(int zoom) {
  }

  public void onFlashChanged() {
  }

  public void onUpdate() {
  }

  public void onSwitchCamera() {
  }

  public void onRecordingStarted() {
  }

  public void onRecordingStopped() {
  }

  public void onGridToggled() {
  }

  /**
   * Receives the flag exactly as it was passed to notifyStrengthVisibilityChanged.
   */
  public void onStrengthVisibilityChanged(boolean visible) {
  }

  public void onTimerChanged() {
  }

  public void onSoundChanged() {
  }

  public void onSettingsChanged() {
  }
}
