/*
 * Drives editing of the selected gallery item. startEdit picks a video or photo edit action, and
 * the other methods forward pause, resume and stop to that action or change filter, blur and mode
 * in the shared EditState. Each change is reported through EditListenerHub. setEndEditView must be
 * called before startEdit, which reads its active layout. With no active action, stopEdit,
 * resumeEdit and onPause do nothing, and the filter swipes act only in filter mode.
 */
package unnamed;

import android.support.v7.appcompat.R;

import android.app.Activity;

import com.pelrira.selfiefood.camera.gallery.galleryend.view.EndEditView;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.GalleryEndEditLayout;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.GalleryVideoEditingProgressLayout;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

public final class EditController {

	protected static final Logger LOG = LoggerFactory.DEFAULT;
	private Activity activity;
	private GalleryEndEditLayout endEditView;
	private EditState model;
	private EditListenerHub listeners;
	private PhotoEndStateListener endEditLayout;
	/**
	 * Action created by the last startEdit; it stays null until the first call.
	 */
	EditAction activeRenderer;
	private GalleryVideoEditingProgressLayout progressLayout;

	public EditController(Activity activity, EditState model, EditListenerHub listeners) {
		this.activity = activity;
		this.model = model;
		this.listeners = listeners;
	}

	public void setEndEditView(GalleryEndEditLayout endEditView) {
		this.endEditView = endEditView;
	}

	public void setProgressLayout(GalleryVideoEditingProgressLayout progressLayout) {
		this.progressLayout = progressLayout;
	}

	public void setEndEditLayout(PhotoEndStateListener endEditLayout) {
		this.endEditLayout = endEditLayout;
	}

	/**
	 * The edit mode is rebuilt on every call based on whether the current item is a video.
	 */
	public void startEdit() {
		Activity context = this.activity;
		EditState edit = this.model;
		EndEditView surfaceView = endEditView.getEndEditLayoutManager().getActiveLayout();
		PhotoEndStateListener progressView = endEditLayout;
		EditListenerHub listeners = this.listeners;

		MediaItem mediaItem = model.getSelectedItem();

		// Videos get a VideoSavePresenter with the whole active view; photos get a WatermarkEditor
		// with only that view's GL renderer.
		if (mediaItem.isVideo()) {
			activeRenderer = new VideoSavePresenter(context, edit, progressView, listeners, surfaceView);
		} else {
			activeRenderer = new WatermarkEditor(context, edit, surfaceView.getPhotoEndGLSurfaceRenderer(), progressView, listeners);
		}
		activeRenderer.loadEditImage();
	}

	public void stopEdit() {
		if (activeRenderer != null) {
			// Editing is reset before the action is discarded.
			activeRenderer.resetEditing();
			activeRenderer.onDiscard();
		}
	}

	public void resumeEdit() {
		if (activeRenderer != null) {
			activeRenderer.loadEditImage();
		}
	}

	public void selectNextFilter() {
		if (model.getMode() == EditState.EditMode.FILTER_MODE) {
			EventLogger.logEvent("Edit", "filterlist", "selectSwipe");
			FilterItem2 currentFilter = this.model.getCurrentItem();

			// Steps forward through the model's filter list from the current filter; a backward
			// swipe sets visible to true instead of false.
			currentFilter = this.model.busy.nextItem(currentFilter);
			this.model.visible = false;
			applyFilter(currentFilter);
		}
	}

	public void selectPreviousFilter() {
		if (model.getMode() == EditState.EditMode.FILTER_MODE) {
			EventLogger.logEvent("Edit", "filterlist", "selectSwipe");
			FilterItem2 currentFilter = this.model.getCurrentItem();
			currentFilter = this.model.busy.previousItem(currentFilter);

			this.model.visible = true;
			applyFilter(currentFilter);
		}
	}

	/**
	 * Stores the filter in the model and in FilterSettings, marks the item as adjusted, and
	 * reports a filter-mode change and then onApplied. Off the UI thread the mode change is
	 * posted, so listeners can receive onApplied first.
	 */
	public void applyFilter(FilterItem2 filterItem) {
		this.model.setFilterState(filterItem);
		listeners.notifyModeChanged(EditState.EditMode.FILTER_MODE, true);
		FilterSettings.getInstance().setSelectedFilter(filterItem);
		this.model.markAdjusted(true);
		listeners.notifyApplied();
	}

	/**
	 * Changes only the mode of the existing blur parameters and reports the old and new mode, even
	 * when they are equal.
	 */
	public void applyBlur(BlurMode type) {
		BlurParams blurParam = this.model.getBlurParam();

		BlurMode oldType = blurParam.mode;
		blurParam.mode = type;
		this.model.setBlurParam(blurParam);
		listeners.notifyBlurChanged(oldType, type);
	}

	public void switchToLuxMode() {
		listeners.notifyModeChanged(EditState.EditMode.LUX_MODE, true);
	}

	public void switchToBlurMode() {
		listeners.notifyModeChanged(EditState.EditMode.BLUR_MODE, true);
	}

	public void onPause() {
		if (this.activeRenderer != null) {
			activeRenderer.onPause();
		}
	}

	/**
	 * With edits present, it builds a discard confirmation whose positive button stops editing and
	 * whose cancel button does nothing; without edits, it stops editing at once.
	 */
	public void confirmExit() {
		if (model.hasEdits()) {
			new CustomAlertDialog.Builder(this.activity).setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_edit_discard_confirm).setPositiveButton(com.pelrira.selfiefood.camera.R.string.gallery_edit_discard, new ConfirmClickListener(this)).setNegativeButton(com.pelrira.selfiefood.camera.R.string.common_cancel, new CancelClickListener(this)).setCancelable2(false).create();
		} else {
			listeners.getEditController().stopEdit();
		}
	}
}
