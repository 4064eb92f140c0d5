package unnamed;

/**
 * Background task that tells the owner's listeners the content was reloaded.
 */
final class ReloadTask extends BackgroundTask {

	final GalleryEditor owner;

	ReloadTask(GalleryEditor galleryEditor) {
		super();
		this.owner = galleryEditor;
	}

	@Override
	public void execute() throws Exception {
		owner.listeners.notifyReloaded();
	}
}
