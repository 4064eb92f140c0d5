/*
 * Concrete editing session for the gallery photo screen. loadEditImage resets EditState and starts
 * LoadTask to build the preview. saveEdited checks storage and then runs the chain
 * LoadPreviewTask, FilterRenderer capture, SaveCallback and SaveEditedTask, which calls
 * addWatermark when the watermark setting is on. Every path ends through resetEditing, so
 * processing stays true from loadEditImage until a load failure, a save outcome or a dialog
 * dismissal.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.FilterRenderer;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

public final class WatermarkEditor extends EditAction {
    FilterRenderer editorView;

    public WatermarkEditor(Activity activity, EditState state, FilterRenderer editorView, PhotoEndStateListener galleryView, EditListenerHub listener) {
        super(activity, state, galleryView, listener);
        this.editorView = editorView;
    }

    @Override
    public final void loadEditImage() {
        TrackerHolder.screenTracker.onEditStart();
        state.setProcessing(true);
        // The state is reset before the mode notification and the load, so listeners and LoadTask
        // see default filter and blur values.
        state.reset();


        listener.notifyModeChanged(EditState.EditMode.FILTER_MODE, false);
        // The preview target is 4/3 of the screen width; for example, 1080 pixels gives 1440.
        int targetSize = ScreenUtils.getWidthPixels() * 4 / 3;
        (new BackgroundTask(new LoadTask(this, targetSize))).execute();
    }

    @Override
    public final void saveEdited() {

        // Below 10 units of free storage the save is refused and only a dialog is shown; the
        // processing flag stays as it was.
        if (DeviceInfo.getAvailableStorageMb() < 10.0F) {
            (new CustomAlertDialog.Builder(activity)).setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_not_enough_storage).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new CancelClickListener2(this)).setCancelable2(false).create();
        } else {
            galleryView.onLoadingChanged(true);
            MediaItem item = this.state.getSelectedItem();

            // The loading indicator set above is cleared by LoadPreviewTask on failure or by
            // SaveEditedTask on success.
            new BackgroundTask(new LoadPreviewTask(this, item)).execute();
        }
    }

    @Override
    public final void onDiscard() {
    }

    static Bitmap addWatermark(WatermarkEditor editor, Bitmap source) {
        Bitmap newbitmap = null;
        int smallestWidth = 640;
        // narrow images are upscaled to 640 px wide before the watermark is drawn
        if (source.getWidth() < smallestWidth) {
            // The height keeps the aspect ratio and is truncated. For example, 480x360 becomes
            // 640x480, and 500x333 gives 426.24, which truncates to 426.
            int newheight = (int) (smallestWidth / (float) source.getWidth() * source.getHeight());
            newbitmap = Bitmap.createScaledBitmap(source, smallestWidth, newheight, true);
        } else {
            newbitmap = source;
        }

        // When no upscale happens, the watermark is drawn straight onto the caller's bitmap, which
        // must be mutable for Canvas to accept it.
        Canvas canvas = new Canvas(newbitmap);
        Bitmap mark = BitmapFactory.decodeResource(editor.activity.getResources(), R.drawable.watermark_img_01);
        Rect src = new Rect(0, 0, mark.getWidth(), mark.getHeight());
        // The mark is one eighth of the image width, with its height following the mark's own
        // aspect. A 640-wide image with a 200x100 mark gives 80x40.
        int width = (int) (newbitmap.getWidth() / 8.0f);
        int height = (int) ((float) (mark.getHeight() * width) / mark.getWidth());
        Rect dst = new Rect();
        // bottom-right corner for GLOBAL, bottom-left corner for CHINA
        switch (RegionConfig.region) {
            case GLOBAL:
                dst.left = newbitmap.getWidth() - width;
                dst.top = newbitmap.getHeight() - height;
                dst.right = dst.left + width;
                dst.bottom = dst.top + height;
                break;
            case CHINA:
                dst.left = 0;
                dst.top = newbitmap.getHeight() - height;
                dst.right = dst.left + width;
                dst.bottom = dst.top + height;
                break;
        }

        Paint p = new Paint(7);
        p.setAntiAlias(true);
        p.setDither(true);
        p.setFlags(7);
        canvas.drawBitmap(mark, src, dst, p);
        // The mark is decoded again on every call and recycled once drawn; only newbitmap is
        // returned.
        mark.recycle();
        return newbitmap;
    }
}
