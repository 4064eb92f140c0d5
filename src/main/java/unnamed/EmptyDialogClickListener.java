/*
 * Click listener for the controller's low-storage dialog; its onClick performs no action.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

  final CameraController owner;

  EmptyDialogClickListener(CameraController owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {

  }
}
