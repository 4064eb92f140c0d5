/*
 * Runs as a BackgroundJob. doInBackground does the file and media store work, and onPostExecute
 * then either hands the result to the calling app and finishes the activity or restarts the
 * preview. The saved path, URI and final bitmap are stored in the presenter's CameraState, so
 * later code can find the last shot.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.utils.ExifHelper;
import com.pelrira.selfiefood.camera.camera.utils.ExifInfo;
import com.pelrira.selfiefood.camera.utils.MediaStoreUtils;
import com.pelrira.selfiefood.camera.utils.TempPathUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes the taken photo (rotated and watermarked as the settings say) as a JPEG with its EXIF into
 * the save folder and the media store; "save original" also keeps the unfiltered picture. A launch
 * for IMAGE_CAPTURE gets the photo back as its result.
 */
final class SaveBitmapTask implements BackgroundJob {
    private final CameraPresenter presenter;
    private final Bitmap filtered;
    private final Bitmap original;
    String path;
    Uri uri;

    SaveBitmapTask(CameraPresenter presenter, Bitmap filtered, Bitmap original) {
        this.presenter = presenter;
        this.filtered = filtered;
        this.original = original;
    }

    @Override
    public boolean doInBackground() throws Exception {
        CameraState model = presenter.cameraModel;
        Bitmap dest = filtered;
        // With the watermark off, the filtered bitmap is saved as it is, without rotation.
        if (AppSettings.getInstance().getWaterMark()) {
            dest = CameraPresenter.rotateAndWatermark(presenter, dest, model.getExifOrientation());
        }
        ExifInfo exif = CameraPresenter.buildExifInfo(presenter);
        // The original is skipped when it is absent, when it is the same object as the filtered
        // bitmap (it would only duplicate the file), or when it is already recycled, since
        // compress throws on a recycled bitmap.
        if (AppSettings.getInstance().getOriginalSave() && original != null && original != filtered && !original.isRecycled()) {
            // The original gets a new temp path with _o inserted before .jpg, so x.jpg becomes
            // x_o.jpg, and it shares the filtered photo's EXIF.
            save(original, TempPathUtils.createTempPath().replace(".jpg", "_o.jpg"), exif);
        }
        path = TempPathUtils.createTempPath();
        uri = save(dest, path, exif);
        model.lastPath = path;
        model.lastUri = uri;
        model.lastBitmap = dest;
        // Success means the media store insert returned a URI. A throw from save propagates out of
        // doInBackground before the model fields are updated.
        return uri != null;
    }

    private Uri save(Bitmap bitmap, String filePath, ExifInfo exif) throws Exception {
        OutputStream out = new FileOutputStream(filePath);
        try {
            // JPEG quality is 95. The stream is closed in finally even if compress throws, and the
            // EXIF is written only once the file is complete.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        ExifHelper.saveExifInfo(filePath, exif);
        return MediaStoreUtils.insertImage(filePath, exif.getOrientation(), presenter.cameraModel.location);
    }

    @Override
    public void onPostExecute(boolean success, Exception error) {
        // error can be null here, because doInBackground can return false without throwing when
        // the insert gave no URI.
        if (!success) {
            CameraPresenter.LOG.error("saveTakenBitmap failed", error);
        } else {
            CameraPresenter.logPhotoCapture(presenter, false);
        }
        Activity activity = presenter.activity;
        // Only a capture request from another app ends here; every other launch restarts the
        // preview for the next shot.
        if (presenter.cameraModel.launchSource == CameraState.LaunchSource.OTHER_APP_FOR_CAPTURE) {
            Intent request = activity.getIntent();
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // When the caller supplied EXTRA_OUTPUT, the saved bitmap is also written to that URI,
            // and a failure there turns the result into RESULT_CANCELED.
            if (success && output != null) {
                try {
                    OutputStream out = activity.getContentResolver().openOutputStream(output);
                    presenter.cameraModel.lastBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.close();
                } catch (Exception e) {
                    CameraPresenter.LOG.error(e);
                    success = false;
                }
            }
            // The result data carries the caller's output URI when one was given, otherwise the
            // media store URI; a cancelled result carries no data.
            activity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    success ? new Intent().setData(output != null ? output : uri) : null);
            activity.finish();
            return;
        }
        presenter.restartPreview();
    }
}
