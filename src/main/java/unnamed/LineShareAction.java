/*
 * Shares a media item to the app named by the ShareApp package, using a built share intent that
 * carries a channelId extra; the intent is started only if some activity can handle it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class LineShareAction extends IntentShareHandler {

    private static final String LINE_CLIENT_ID = "<LINE_CHANNEL_ID>";

    @Override
    public final void share(Activity activity,
                            MediaItem item,
                            ShareApp app){

        Intent lineIntent = buildShareIntent(app.packageName,
                item.uri,
                item.isVideo());
        lineIntent.putExtra("channelId", LINE_CLIENT_ID);
        if (ShareUtils.canResolveIntent(activity, lineIntent)) {
            activity.startActivity(lineIntent);
        }
    }
}
