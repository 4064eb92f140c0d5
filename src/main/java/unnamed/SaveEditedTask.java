/*
 * Writes one rendered edit to storage. It copies the EXIF of the source photo, marks it with the
 * filter label and fixed make and model values, adds a watermark when the setting is on, and
 * encodes a JPEG to a temp path. It then writes the EXIF and registers the file in the media
 * store. On success the new item is prepended to the gallery, the session ends and an analytics
 * event records the settings; on failure a dialog is shown.
 */
package unnamed;

import android.support.v7.appcompat.R;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

import com.pelrira.selfiefood.camera.camera.utils.ExifHelper;
import com.pelrira.selfiefood.camera.camera.utils.ExifInfo;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;
import com.pelrira.selfiefood.camera.utils.MediaStoreUtils;
import com.pelrira.selfiefood.camera.utils.TempPathUtils;

import java.util.Date;

final class SaveEditedTask implements BackgroundJob {
    MediaItem result;
    final SaveCallback callback;
    final Bitmap source;

    SaveEditedTask(SaveCallback callback, Bitmap source) {
        this.callback = callback;
        this.source = source;
    }

    @Override
    public boolean doInBackground() throws Exception, Error {
        ExifInfo exif = ExifHelper.readExifInfoFromFile(callback.owner.state.getSelectedItem().path);
        // Orientation is reset to 0 on the copied EXIF, and that same value is passed to
        // insertImage below.
        exif.setOrientation(0);
        // The filter label becomes the UserComment; LoadTask treats any non-empty comment as a
        // reason to set BlurSettings.isFlipped when this file is edited again.
        exif.userComment = callback.owner.activity.getString(callback.owner.state.getCurrentItem().filter.iconLabelResId);
        switch (RegionConfig.region) {
            case GLOBAL:
                exif.make = "Brightlake";
                break;
            case CHINA:
                exif.make = "Redmaple";
                break;
        }
        exif.model = "Foodie";
        result = new MediaItem();

        TimeLogger timeLogger = new TimeLogger(EditAction.LOG);
        Bitmap dest = source;
        // addWatermark may draw on source itself or return a new upscaled bitmap, so dest is the
        // only reference used afterwards.
        if (AppSettings.getInstance().getWaterMark()) {
            dest = WatermarkEditor.addWatermark(callback.owner, source);
        }

        String tempPath = TempPathUtils.createTempPath();
        boolean ret = CanvasUtils.saveBitmap(dest, Bitmap.CompressFormat.JPEG, 95, tempPath);
        // A failed encode returns false with no exception, and onPostExecute treats that as a
        // failure too.
        if (!ret) {
            return false;
        } else {
            ExifHelper.saveExifInfo(tempPath, exif);

            Location location = exif.location;
            // The location from the original photo's EXIF is passed on, so the new media store
            // entry keeps it.
            Uri uri = MediaStoreUtils.insertImage(tempPath, exif.getOrientation(), location);
            timeLogger.logElapsed("saveEditedResult");
            result.path = tempPath;
            result.uri = uri;
            result.dateTaken = new Date();
            return true;
        }
    }

    @Override
    public void onPostExecute(boolean success, Exception error) {
        // The error may be null here when only the return value was false.
        if (!success || error != null) {
            EditAction.LOG.error(error);
            (new CustomAlertDialog.Builder(callback.owner.activity)).setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_save_failed).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok, new RetryClickListener(this)).setCancelable2(false).create();
        } else {
            callback.owner.listener.prependItem(result);
            // resetEditing leaves the filter, lux and blur values alone, so the log entries below
            // still reflect this save.
            callback.owner.resetEditing();
            callback.owner.galleryView.onSavingChanged(true);
            StringBuilder logBuilder = new StringBuilder();
            // The entry has the form "FN:<label>,LX:<lux>,BT:<l|c|o>,FS:<strength>,MT:0".
            logBuilder.append(String.format("FN:%s", callback.owner.activity.getString(callback.owner.state.getCurrentItem().filter.iconLabelResId))).append(",");
            logBuilder.append(String.format("LX:%d", callback.owner.state.getLuxValue())).append(",");
            BlurMode mode = callback.owner.state.getBlurParam().mode;
            if (BlurMode.LINEAR.equals(mode)) {
                logBuilder.append(String.format("BT:l")).append(",");
            } else {
                BlurMode mode1 = callback.owner.state.getBlurParam().mode;
                if (BlurMode.CIRCLE.equals(mode1)) {
                    logBuilder.append(String.format("BT:c")).append(",");
                } else {
                    logBuilder.append(String.format("BT:o")).append(",");
                }
            }
            // Strength is secondaryAlpha times 100, truncated: 0.755 logs 75.
            logBuilder.append(String.format("FS:%d", (int) (callback.owner.state.getCurrentItem().filter.secondaryAlpha * 100.0f))).append(",");
            logBuilder.append("MT:0");
            EventLogger.logEvent("Edit", "bottom", "save", logBuilder.toString());
        }
    }
}
