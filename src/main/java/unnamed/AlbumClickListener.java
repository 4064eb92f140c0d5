/*
 * Handles a tap on one album row: it logs whether the synthetic "All Photos" entry or another
 * album was picked, then hands the album to the adapter's controller.
 */
package unnamed;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
    final AlbumListAdapter adapter;
    final Album album;

    AlbumClickListener(AlbumListAdapter adapter, Album album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public final void onClick(View view) {
        if ("All Photos".equals(this.album.name)) {
            EventLogger.logEvent("Gallery", "albumlist", "selectAll");
        } else {
            EventLogger.logEvent("Gallery", "albumlist", "selectOther");
        }
        // Requires setListener to have been called on the adapter before any row is clicked.
        this.adapter.listener.selectAlbum(this.album);
    }
}
