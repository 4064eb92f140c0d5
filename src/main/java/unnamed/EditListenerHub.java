/*
 * Central hub of a gallery edit screen. It owns the EditController, holds the shared EditState and
 * the activity, and passes events to a list of EditListener objects and to a separate
 * StateListeners group. Most notify methods call every listener synchronously in insertion order;
 * notifyModeChanged goes through the UI thread instead. It also changes the item list itself, by
 * prepending a new item or deleting the selected one in a background task, and builds the
 * share-channel list for the selected item.
 */
package unnamed;

import android.app.Activity;

import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;

import java.util.ArrayList;
import java.util.List;

public final class EditListenerHub {
	protected static final Logger LOG = LoggerFactory.DEFAULT;
	EditState model;
	/**
	 * Nulls are never added, and a listener added twice is called twice.
	 */
	List<EditListener> listeners = new ArrayList();
	private EditController editController;
	private final StateListeners stateListeners = new StateListeners();
	Activity activity;

	public EditListenerHub(Activity activity, EditState model) {
		this.activity = activity;
		this.model = model;
		this.editController = new EditController(this.activity, this.model, this);
		// Edit actions receive this hub's StateListeners as their state callback, so every
		// registered view gets saving, selection and loading changes.
		this.editController.setEndEditLayout(this.stateListeners);
	}

	public void addListener(EditListener listener) {
		if (listener != null) {
			this.listeners.add(listener);
		}
	}

	public void onPause() {
		this.editController.onPause();
	}

	public EditController getEditController() {
		return this.editController;
	}

	/**
	 * The edit mode that startEditing began, whose confirm saves the edited copy.
	 */
	public EditAction getSession() {
		return this.editController.activeRenderer;
	}

	/**
	 * Saving, selection and loading changes of the edit session go to every listener added here.
	 */
	public StateListeners getStateListeners() {
		return this.stateListeners;
	}

	public void startEditing() {
		this.editController.startEdit();
	}

	/**
	 * Listeners get onLoading(false) before the delete starts; DeleteItemTask reports
	 * onLoading(true) afterwards when items remain.
	 */
	public void deleteCurrentItem() {
		setLoading(false);
		new BackgroundTask(new DeleteItemTask(this)).execute();
	}

	/**
	 * Channels that are not direct shares are always listed. Direct-share channels are listed only
	 * when their app is installed and, for a video, only when that app's handler can share it. For
	 * example, one plain channel, one installed direct app and one missing app give two channels.
	 */
	public void loadFilteredItems(boolean ghost) {
		ArrayList<ShareChannel> visibleItems = new ArrayList();
		ShareChannelProvider provider = new ShareChannelProvider();
		MediaItem item = this.model.getSelectedItem();
		List<ShareChannel> items = provider.getChannels(item.isVideo());
		for (ShareChannel t : items) {
			if (!t.isDirectShare) {
				visibleItems.add(t);
			} else if (ShareUtils.isAppInstalled(this.activity, t.app)) {
				boolean supported = true;
				if (item.isVideo()) {
					ShareHandlerFactory feature = ShareHandlerFactory.instance;
					supported = ShareHandlerFactory.forType(t.app).canShare(this.activity, item, t.app);
				}
				if (supported) {
					visibleItems.add(t);
				}
			}
		}
		this.model.setBlurLocked(true);
		this.model.setEffects(visibleItems);

		notifyListChanged();
	}

	public void notifyListChanged() {
		for (EditListener listener : this.listeners) {
			listener.onListChanged();
		}
	}

	public void notifyBlurChanged(BlurMode oldType, BlurMode newType) {
		for (EditListener listener : listeners) {
			listener.onBlurChanged(oldType, newType);
		}
	}

	public void notifyModeChanged(EditState.EditMode mode, boolean finished) {
		// runOnUiThread runs the notification at once on the UI thread and posts it otherwise, so
		// from a worker thread listeners receive it later.
		activity.runOnUiThread(new NotifyModeRunnable(this, mode, finished));
	}

	public void notifyEditStarted() {
		this.model.setShareEtcVisible(true);
		for (EditListener listener : this.listeners) {
			listener.onFilterChanged();
		}
	}

	public void notifyFilterChanged() {
		for (EditListener listener : this.listeners) {
			listener.onEditStart();
		}
	}

	public void notifyApplied() {
		for (EditListener listener : this.listeners) {
			listener.onApplied();
		}
	}

	public void notifyTransformChanged() {
		for (EditListener listener : this.listeners) {
			listener.onEditEnd();
		}
	}

	public void setLoading(boolean startLoading) {
		for (EditListener listener : this.listeners) {
			listener.onLoading(startLoading);
		}
	}

	/**
	 * The new item goes to index 0 and becomes selected, so existing items move up by one; an item
	 * that was at 2 is now at 3 while the selection is 0.
	 */
	public void prependItem(MediaItem item) {
		ArrayList<MediaItem> newItems = new ArrayList(this.model.getItems());
		newItems.add(0, item);
		this.model.setItems(newItems);
		GalleryState.setMediaList(newItems);
		this.model.setSelectedIndex(0);
		this.model.markChanged(true);
		this.model.clearAutoEnabled(false);
		notifyItemsChanged();
	}

	private void notifyItemsChanged() {
		for (EditListener listener : this.listeners) {
			listener.onItemsChanged();
		}
	}

	/**
	 * With skipExif set, the activity simply finishes. Otherwise the gallery list is requested
	 * over the event bus, with the selected index passed as the media type and the changed flag as
	 * the header flag.
	 */
	public void closeOrReturn() {
		if (this.model.skipExif) {
			this.activity.finish();
		} else {
			GalleryActivity.GalleryListArgs build = new GalleryActivity.GalleryListArgs.GalleryListArgsBuilder().setMediaType(this.model.getSelectedIndex()).setShowHeader(this.model.isChanged()).setSelectable(true).build();
			GalleryActivity.eventBus.post(build);
		}
	}

	public void notifyStopped() {
		for (EditListener listener : this.listeners) {
			listener.onCropChanged();
		}
	}

	public void notifyCropChanged() {
		for (EditListener listener : this.listeners) {
			listener.onTransformChanged();
		}
	}

	public void notifyPageChanged() {
		for (EditListener listener : this.listeners) {
			listener.onItemAdded();
		}
	}

	public void notifyRendererChanged() {
		for (EditListener listener : this.listeners) {
			listener.onRendererChanged();
		}
	}

	public void notifyReloaded() {
		for (EditListener listener : this.listeners) {
			listener.onReloaded();
		}
	}

	/**
	 * Passes each PhotoEndStateListener callback to every registered listener, in registration
	 * order.
	 */
	public static final class StateListeners implements PhotoEndStateListener {
		private final List<PhotoEndStateListener> listeners = new ArrayList<>();

		/**
		 * Views without state callbacks of their own are left out; EditingProgressListener
		 * updates them.
		 */
		public void addListener(Object listener) {
			if (listener instanceof PhotoEndStateListener) {
				listeners.add((PhotoEndStateListener) listener);
			}
		}

		@Override
		public void onSavingChanged(boolean saving) {
			for (PhotoEndStateListener listener : listeners) {
				listener.onSavingChanged(saving);
			}
		}

		@Override
		public void onItemStateChanged(int position, boolean selected) {
			for (PhotoEndStateListener listener : listeners) {
				listener.onItemStateChanged(position, selected);
			}
		}

		@Override
		public void onLoadingChanged(boolean loading) {
			for (PhotoEndStateListener listener : listeners) {
				listener.onLoadingChanged(loading);
			}
		}
	}
}
