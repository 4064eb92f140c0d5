/*
 * Base class for one photo-editing session. It holds the activity, the shared EditState, the
 * gallery view and the listener hub, so that subclasses and their background tasks can reach all
 * of them through one owner. Subclasses supply loading, saving and discarding. resetEditing is the
 * common way out of a session on success, failure or dialog dismissal, and scaleBitmap is the
 * shared downscaling helper used after image loads.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;

public abstract class EditAction {
    protected EditState state;
    protected EditListenerHub listener;
    protected Activity activity;
    protected PhotoEndStateListener galleryView;

    protected static final Logger LOG = LoggerFactory.DEFAULT;


    public EditAction(Activity activity, EditState state, PhotoEndStateListener galleryView, EditListenerHub listener) {
        this.activity = activity;
        this.state = state;
        this.listener = listener;
        this.galleryView = galleryView;
    }

    public abstract void loadEditImage();

    public abstract void saveEdited();

    public abstract void onDiscard();

    public void onPause() {
    }

    /**
     * Ends a session in a fixed order: it clears the processing flag before listeners are told the
     * page changed, so they redraw in the idle state. It switches the blur toggle off only when it
     * is on, which avoids a needless change notification. It then reports the end of editing to
     * the tracker.
     */
    public final void resetEditing() {
        state.setProcessing(false);
        listener.notifyPageChanged();
        if (state.blurToggle.getValue()) {
            state.blurToggle.setValue(false);
        }

        TrackerHolder.screenTracker.onEditEnd();
    }

    /**
     * Shrinks the bitmap so that its long side equals targetSize and never enlarges it. For
     * example, 4000x3000 with a target of 1440 gives a scale of 0.36 and a result of 1440x1080.
     * When the scaler returns a new bitmap the original is recycled, so callers must use only the
     * returned one. If scaling throws, the original is returned unchanged.
     */
    protected static Bitmap scaleBitmap(Bitmap original, int targetSize) {
        int longSize = Math.max(original.getWidth(), original.getHeight());
        if (BuildTypeState.isTestBuild()) {
            LOG.debug(String.format("scaleBitmap loadBitmap longSize:%d, targetSize:%d", longSize, targetSize));
        }

        if (longSize > targetSize) {
            float scale = (float) targetSize / (float) longSize;
            if (BuildTypeState.isTestBuild()) {
                LOG.debug("scaleBitmap loadBitmap with glide. scale:" + scale);
            }

            try {
                Bitmap resized = BitmapScaler.scaleBitmap(original, scale);
                if (original != resized) {
                    Bitmap previous = original;
                    original = resized;
                    previous.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return original;
    }
}
