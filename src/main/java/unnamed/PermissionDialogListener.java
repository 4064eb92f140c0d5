/*
 * Negative-button handler for the permission dialog. It finishes the activity only when built with
 * finish set to true, and otherwise does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
  final boolean finish;
  final Activity activity;

  PermissionDialogListener(final boolean finish, final Activity activity) {
    this.finish = finish;
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    if (finish) {
      activity.finish();
    }
  }
}
