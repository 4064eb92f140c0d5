/*
 * Handles taps on the splash link area: it logs a "splashtourl" event, opens the dialog's link
 * when it is a web link, then closes the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    private final SplashDialog dialog;

    private LinkClickListener(SplashDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(SplashDialog dialog) {
        return new LinkClickListener(dialog);
    }

    @Override
    public final void onClick(View v) {
        try {
            EventLogger.logEvent("Camera", "lan", "splashtourl");
            // A link that fails to parse goes to the catch, so the dialog stays open.
            Intent intent = Intent.parseUri(dialog.linkUrl, 1);
            // Links not starting with "http" are parsed but not launched; the dialog still closes.
            if (dialog.linkUrl.startsWith("http")) {
                dialog.activity.startActivity(intent);
            }
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
