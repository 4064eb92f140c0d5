/*
 * Shares a media item through the messaging app found as the first activity able to view an smsto:
 * URI, by sending a share intent aimed at that app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class MessageShareAction extends IntentShareHandler{

    @Override
    public final void share(Activity activity, MediaItem item,
                            ShareApp app) {
        PackageManager pm = activity.getPackageManager();
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        // With no messaging app, or with a share intent that cannot be resolved, the call does
        // nothing; the ShareApp argument is not used.
        if (infos.size() > 0) {
            Intent msgIntent = buildShareIntent(infos.get(0).activityInfo.applicationInfo.packageName,
                    item.uri,
                    item.isVideo());
            if (ShareUtils.canResolveIntent(activity, msgIntent)) {
                activity.startActivity(msgIntent);
            }
        }
    }
}
