/*
 * Task that calls notifyReloaded on the fragment's presenter when it runs.
 */
package unnamed;

final class ReloadTask extends BaseRunnable {

	final PhotoEndFragment owner;

	ReloadTask(PhotoEndFragment galleryEditor) {
		super();
		this.owner = galleryEditor;
	}

	@Override
	public void execute() throws Exception {
		owner.presenter.notifyReloaded();
	}
}
