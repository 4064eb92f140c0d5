/*
 * Reacts to AlbumController events for the title bar by swapping the drawable at the right of the
 * title text and by showing the selected album's name.
 */
package unnamed;

import android.support.v7.appcompat.R;

final class GalleryTitleCallback extends GalleryCallbacks {
            final GalleryTitleBar owner;

            GalleryTitleCallback(GalleryTitleBar titleBar) {
                this.owner = titleBar;
            }

            @Override
            public final void onLoadStart() {
                this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.notification_action_background, 0);
            }

            @Override
            public final void onScrollEnd() {
                this.owner.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        com.pelrira.selfiefood.camera.R.drawable.album_btn_list_close, 0);
            }

            @Override
            public final void onItemSelected(String albumName) {
                // The comparison ignores case, so "all photos" also shows the localized
                // gallery_all_photos string; any other name, including an empty one, is shown as
                // given.
                if ("All Photos".equalsIgnoreCase(albumName)) {
                    String title = this.owner.activity.getString(com.pelrira.selfiefood.camera.R.string.gallery_all_photos);
                    this.owner.titleView.setText(title);
                } else {
                    this.owner.titleView.setText(albumName);
                }

            }
        }
