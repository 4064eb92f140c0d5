/*
 * Static checks run before a gallery video or file is used. validateVideo tests the codec, the
 * duration, the free storage and the audio format in that order. It stops at the first failure,
 * shows an OK dialog for that failure only and returns false, so at most one dialog appears per
 * call. checkFileExists does the same for a missing file. Each dialog gets its own listener class.
 */
package unnamed;

import android.support.v7.appcompat.R;

import android.app.Activity;

import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

import java.io.File;

public final class MediaValidator {
    public static boolean validateVideo(Activity activity, MediaFormatInfo aMediaFormatInfo) {
        boolean valid = true;

        // The video must be both encodable and decodable; either one failing rejects it.
        boolean isCodeValid = aMediaFormatInfo.isEncodable() && aMediaFormatInfo.isDecodable();
        if (!isCodeValid) {
            //  dialog invalid format
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_video_not_supported).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok,
                    new InvalidVideoClickListener()).setCancelable2(false).create();
            valid = false;
        }


        if (valid) {
            boolean isDurationValid;

            long duration = aMediaFormatInfo.getDuration();
            // Integer division truncates first, so 60999 gives 60 and passes, while 61000 gives 61
            // and fails. A duration of zero or less skips the length check.
            if (duration > 0L && duration / 1000L > 60L) {
                //   dialog long video
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                builder.setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_video_too_long).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok,
                        new LongVideoClickListener()).setCancelable2(true).create();
                isDurationValid = false;
            } else {
                isDurationValid = true;
            }

            valid = isDurationValid;

            if (valid) {
                boolean isAvailable;
                // The threshold is 150 times 2, that is 300 in the units that
                // getAvailableStorageMb returns.
                if (DeviceInfo.getAvailableStorageMb() < 1.5E2F * 2.0F) {
                    //  dialog space is not enough
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_not_enough_storage).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok,
                            new LowStorageClickListener()).setCancelable2(false).create();
                    isAvailable = false;
                } else {
                    isAvailable = true;
                }

                valid = isAvailable;

                if (valid) {
                    boolean isAudioValid;
                    // A video with no audio track passes; one with audio must also have an AAC
                    // track.
                    if (aMediaFormatInfo.hasAudioTrack() && !aMediaFormatInfo.hasAacTrack()) {
                        //  dialog unsupported audio format
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                        builder.setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_audio_not_supported).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok,
                                new UnsupportedFormatClickListener()).setCancelable2(false).create();
                        isAudioValid = false;
                    } else {
                        isAudioValid = true;
                    }
                    valid = isAudioValid;

                }
            }
        }

        return valid;
    }

    /**
     * Returns false and shows the missing-file dialog when the file does not exist.
     */
    public static boolean checkFileExists(File aFile, Activity activity) {
        boolean isExist = true;

        //  if video file missing
        if (!aFile.exists()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessageResId(com.pelrira.selfiefood.camera.R.string.gallery_video_file_missing).setPositiveButton(com.pelrira.selfiefood.camera.R.string.common_ok,
                    new FileMissingClickListener()).setCancelable2(true).create();
            isExist = false;
        }

        return isExist;
    }
}
