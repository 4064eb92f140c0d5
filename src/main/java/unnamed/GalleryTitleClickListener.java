/*
 * Title tap handler: each click asks the title bar's AlbumController to toggle the album list, so
 * setController must have run first.
 */
package unnamed;

import android.view.View;

final class GalleryTitleClickListener implements View.OnClickListener {
            final GalleryTitleBar owner;
            GalleryTitleClickListener(GalleryTitleBar titlebar) {
                this.owner = titlebar;
            }

            @Override
            public final void onClick(View view) {
                this.owner.controller.toggleAlbumList();
            }
        }
