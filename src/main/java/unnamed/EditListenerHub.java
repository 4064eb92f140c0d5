package unnamed;

import android.app.Activity;

import com.pelrira.selfiefood.camera.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the EditController and passes edit events to all registered listeners in the order they
 * were added.
 */
public final class EditListenerHub {
	protected static final Logger LOG = LogFactory.hubLogger;
	EditState model;
	List<EditListener> listeners = new ArrayList();
	private EditController editController;
	Activity activity;

	public EditListenerHub(Activity activity, EditState model) {
		this.activity = activity;
		this.model = model;
		this.editController = new EditController(this.activity, this.model, this);
	}

	/**
	 * Null listeners are ignored so the notify loops never hit null.
	 */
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

	public void startEditing() {
		this.editController.startEdit();
	}

	/**
	 * The listener flag is false here; the task's onPostExecute later passes true when items
	 * remain.
	 */
	public void deleteCurrentItem() {
		setLoading(false);
		new TaskExecutor(new DeleteItemTask(this)).execute();
	}

	/**
	 * Templates that are not gated always show; gated ones need the feature to be available and,
	 * for video, supported for this item.
	 */
	public void loadFilteredItems(boolean ghost) {
		ArrayList<EditTemplate> visibleItems = new ArrayList();
		TemplateProvider provider = new TemplateProvider();
		MediaItem item = this.model.getCurrentItem();
		List<EditTemplate> items = provider.getTemplates(item.isVideo());
		for (EditTemplate t : items) {
			if (!t.featureGated) {
				visibleItems.add(t);
			} else if (FeatureChecker.isAvailable(this.activity, t.featureId)) {
				boolean supported = true;
				if (item.isVideo()) {
					EditFeature feature = FeatureHolder.feature;
					supported = EditFeature.forName(t.featureId).isSupported(this.activity, item, t.featureId);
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

	/**
	 * Unlike the other notifications this one is posted to the UI thread, so it may arrive after
	 * the caller returns.
	 */
	public void notifyModeChanged(EditState.EditMode mode, boolean finished) {
		activity.runOnUiThread(new NotifyModeRunnable(this, mode, finished));
	}

	/**
	 * The names of these notify methods differ from the listener callbacks they call; go by the
	 * callback name.
	 */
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
	 * Adds the item in front of a copy of the list, selects it, and resets the pending save flag.
	 */
	public void prependItem(MediaItem item) {
		ArrayList<MediaItem> newItems = new ArrayList(this.model.getItems());
		newItems.add(0, item);
		this.model.setItems(newItems);
		MediaItemUtil.sync(newItems);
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
	 * A standalone editor closes its activity; otherwise it posts a gallery event built from the
	 * current state.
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
}
