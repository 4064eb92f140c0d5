package unnamed;

/**
 * Base listener whose callbacks all do nothing, so EditListenerHub listeners override only the
 * events they need.
 */
public class EditListener {
	public void onLoading(boolean started) {
	}

	public void onEditStart() {
	}

	public void onEditEnd() {
	}

	public void onItemAdded() {
	}

	public void onItemsChanged() {
	}

	public void onListChanged() {
	}

	public void onRendererChanged() {
	}

	public void onApplied() {
	}

	public void onModeChanged(EditState.EditMode mode, boolean finished) {
	}

	public void onBlurChanged(BlurMode oldBlurType, BlurMode newBlurType) {
	}

	public void onFilterChanged() {
	}

	public void onReloaded() {
	}

	public void onTransformChanged() {
	}

	public void onCropChanged() {
	}
}
