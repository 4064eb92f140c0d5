package unnamed;

import akata.mobile.v7.appcompat.R;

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
    // Below M, permissions are granted at install, so this always returns true there.
    return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  public static void requestPermission(Activity activity, String permission) {
    showPermissionDialog(activity, permission, true);
  }

  public static void showPermissionDialog(final Activity activity, String permission, boolean finish) {
    // Nothing is shown below M.
    boolean showDialog = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    if (showDialog) {
      String message = null;

      // Only these permissions have a message; any other permission shows no dialog.
      switch (permission) {
        case Manifest.permission.CAMERA:
          message = activity.getString(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title);
          break;
        case Manifest.permission.READ_PHONE_STATE:
          message = activity.getString(R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title);
          break;
        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
          message = activity.getString(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large);
          break;
        case Manifest.permission.ACCESS_FINE_LOCATION:
          message = activity.getString(R.style.Base_TextAppearance_AppCompat_Widget_Button);
          break;
        case Manifest.permission.RECORD_AUDIO:
          message = activity.getString(R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header);
          break;
      }

      if (message != null) {
        new CustomAlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize, new PermissionPositiveListener(activity))
            .setNegativeButton(R.style.Base_V21_Theme_AppCompat_Light_Dialog, new PermissionDialogListener(finish, activity))
            .setCancelable(false).create();
      }
    }
  }
}
