/*
 * Runs on each media-change event: it reloads the gallery list into the fragment's edit state and
 * tells the presenter to refresh.
 */
package unnamed;

import rx.functions.Action1;

final class ReloadCallback implements Action1 {
    private final PhotoEndFragment owner;

    private ReloadCallback(PhotoEndFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(PhotoEndFragment fragment) {
        return new ReloadCallback(fragment);
    }

    @Override
    public final void call(Object obj) {
        this.owner.photoModel.setItems(GalleryState.getMediaList());
        this.owner.presenter.notifyTransformChanged();
    }
}
