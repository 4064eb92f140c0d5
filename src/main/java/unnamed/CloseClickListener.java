/*
 * Close-button handler for the splash dialog: it logs a "splashclose" event and then dismisses the
 * dialog, which also cancels any pending auto-close timer.
 */
package unnamed;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final SplashDialog dialog;

    private CloseClickListener(SplashDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(SplashDialog dialog) {
        return new CloseClickListener(dialog);
    }

    @Override
    public final void onClick(View v) {
        EventLogger.logEvent("Camera", "lan", "splashclose");
        dialog.dismiss();
    }
}
