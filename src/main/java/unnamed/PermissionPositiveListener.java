/*
 * The settings intent carries a package: URI built from the activity's own package name. The
 * dialog and button index are ignored, and the dialog is not dismissed here.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission dialog's positive button: opens the app's system settings page, where the
 * permission can be granted.
 */
final class PermissionPositiveListener implements DialogInterface.OnClickListener {
    final Activity activity;

    PermissionPositiveListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
