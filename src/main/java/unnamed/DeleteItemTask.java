/*
 * Background job that deletes the selected media item through the content resolver and removes it
 * from the model's list. When it finishes, it closes the gallery screen if the list is empty and
 * otherwise reports loading to the listeners.
 */
package unnamed;

import java.util.ArrayList;

final class DeleteItemTask implements BackgroundJob {

	final EditListenerHub owner;

	DeleteItemTask(EditListenerHub editListenerHub) {
		this.owner = editListenerHub;
	}

	@Override
	public boolean doInBackground() throws Exception, Error {
		ArrayList<MediaItem> items = new ArrayList(owner.model.getItems());
		int index = owner.model.getSelectedIndex();

		MediaItem current = owner.model.getSelectedItem();
		try {
			// A failed provider delete is only logged; the item is still removed from the list
			// below.
			owner.activity.getContentResolver().delete(current.uri, null, null);
		} catch (Exception e) {
			EditListenerHub.LOG.warn(e);
		}
		items.remove(index);
		// Removing the last of three items at index 2 moves the selection to 1; an emptied list
		// gives -1, which is not stored.
		if (index >= items.size()) {
			index = items.size() - 1;
		}
		if (index >= 0) {
			owner.model.setSelectedIndex(index);
		}
		owner.model.markChanged(true);
		owner.model.setItems(items);
		GalleryState.setMediaList(items);
		return false;
	}

	@Override
	public void onPostExecute(boolean data, Exception exception) {
		if (exception != null) {
			EditListenerHub.LOG.error(exception);
		}
		if (owner.model.getItems().size() == 0) {
			owner.closeOrReturn();
		} else {
			owner.setLoading(true);
		}
	}
}
