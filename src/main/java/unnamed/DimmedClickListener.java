/*
 * Click handler for the panel's dim overlay: each tap asks the panel's AlbumController to close
 * the album list, so setController must have run first.
 */
package unnamed;

import android.view.View;

final class DimmedClickListener implements View.OnClickListener {
    private final GalleryPanel owner;

    private DimmedClickListener(GalleryPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(GalleryPanel panel) {
        return new DimmedClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        this.owner.controller.closeAlbumList();
    }
}
