/*
 * Shares a media item by sending an ACTION_SEND intent aimed at one app's package, and starts it
 * only when at least one activity resolves it. canShare builds its intent with the same static
 * builder used by share.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentShareHandler implements ShareHandler {
    protected static final Logger LOG = new Logger(IntentShareHandler.class.getSimpleName());

    @Override
    public void share(Activity activity, MediaItem mediaItem, ShareApp shareApp) {
        Intent buildShareIntent = buildShareIntent(shareApp.packageName, mediaItem.uri, mediaItem.isVideo());
        if (ShareUtils.canResolveIntent(activity, buildShareIntent)) {
            activity.startActivity(buildShareIntent);
        }
    }

    public static Intent buildShareIntent(String str, Uri uri, boolean z) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setPackage(str);
        if (z) {
            intent.setDataAndType(uri, "video/mp4");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.putExtra("android.intent.extra.TEXT", "#Foodie");
            intent.addFlags(1);
        } else {
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.TEXT", "#Foodie");
            intent.putExtra("android.intent.extra.STREAM", uri);
        }
        return intent;
    }

    @Override
    public final boolean canShare(Activity activity, MediaItem mediaItem, ShareApp shareApp) {
        // The check always builds the video form (true), whatever the item is. It therefore asks
        // whether the target package accepts video/mp4 for this URI, even when the item is an
        // image.
        return ShareUtils.canResolveIntent(activity, buildShareIntent(shareApp.packageName, mediaItem.uri, true));
    }
}
