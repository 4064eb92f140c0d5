/*
 * Runtime-permission helpers. hasPermission reports whether a permission is granted.
 * showPermissionDialog builds an explanation dialog whose positive button uses
 * PermissionPositiveListener and whose negative button uses PermissionDialogListener, which can
 * finish the activity.
 */
package unnamed;

import com.pelrira.selfiefood.camera.R;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

public final class PermissionUtils {
  @TargetApi(Build.VERSION_CODES.M)
  public static boolean hasPermission(Context context, String permission) {
    // Below API 23 permissions are granted at install time, so this returns true without checking.
    return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Builds the explanation dialog with finish set, so cancelling ends the activity. The system
   * permission request itself is not called here.
   */
  public static void requestPermission(Activity activity, String permission) {
    showPermissionDialog(activity, permission, true);
  }

  public static void showPermissionDialog(final Activity activity, String permission, boolean finish) {
    // Nothing happens below API 23, where there is no runtime grant to explain.
    boolean showDialog = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    if (showDialog) {
      String message = null;

      // A switch on a null String throws NullPointerException, so permission must not be null.
      // Permissions not listed leave message null, and then no dialog is built.
      switch (permission) {
        case Manifest.permission.CAMERA:
          message = activity.getString(R.string.permission_message_camera);
          break;
        case Manifest.permission.READ_PHONE_STATE:
          message = activity.getString(R.string.permission_message_camera);
          break;
        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
          message = activity.getString(R.string.permission_message_storage);
          break;
        case Manifest.permission.ACCESS_FINE_LOCATION:
          message = activity.getString(R.string.permission_message_location);
          break;
        case Manifest.permission.RECORD_AUDIO:
          message = activity.getString(R.string.permission_message_audio);
          break;
      }

      if (message != null) {
        new CustomAlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.permission_settings, new PermissionPositiveListener(activity))
            .setNegativeButton(R.string.common_cancel, new PermissionDialogListener(finish, activity))
            .setCancelable2(false).create();
      }
    }
  }
}
