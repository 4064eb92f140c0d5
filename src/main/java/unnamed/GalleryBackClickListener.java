/*
 * Back button handler for the title bar: it logs an event through EventLogger with "Gallery",
 * "top" and "back", then finishes the title bar's activity.
 */
package unnamed;

import android.view.View;

final class GalleryBackClickListener implements View.OnClickListener {
            final GalleryTitleBar owner;

            GalleryBackClickListener(GalleryTitleBar titleBar) {
                this.owner = titleBar;
            }

            @Override
            public final void onClick(View view) {
                EventLogger.logEvent("Gallery", "top", "back");
                this.owner.activity.finish();
            }
        }
