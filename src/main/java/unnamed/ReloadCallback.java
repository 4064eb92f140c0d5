package unnamed;

final class ReloadCallback implements bbo {
    private final PhotoEndFragment owner;

    private ReloadCallback(PhotoEndFragment owner) {
        this.owner = owner;
    }

    public static bbo create(PhotoEndFragment fragment) {
        return new ReloadCallback(fragment);
    }

    /**
     * On every media change, re-reads the shared gallery list into the model and notifies the
     * presenter.
     */
    @Override
    public final void aD(Object obj) {
        this.owner.photoModel.setItems(GalleryState.getMediaList());
        this.owner.presenter.notifyTransformChanged();
    }
}
