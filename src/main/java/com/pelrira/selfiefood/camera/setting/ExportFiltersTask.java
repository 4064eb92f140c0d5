/*
 * Background job that walks the filter folder at the root of external storage. For each file
 * ending in .png, it calls LutReader.reversePngFile to write a sibling .dat file, then shows a
 * completion toast.
 */
package com.pelrira.selfiefood.camera.setting;

import android.os.Environment;

import com.pelrira.selfiefood.camera.R;

import java.io.File;

import unnamed.BackgroundJob;
import unnamed.LutReader;

final  class ExportFiltersTask implements BackgroundJob {
    final ExportFiltersClickListener clickListener;

    ExportFiltersTask(ExportFiltersClickListener exportFiltersClickListener) {
        this.clickListener = exportFiltersClickListener;
    }

    @Override
    public final boolean doInBackground()
            throws Exception, Error {
        // Only the entries directly inside <external storage>/filter are listed. Entries in
        // subfolders are not visited.
        File[] listFiles = new File(Environment.getExternalStorageDirectory().getPath() + "/filter").listFiles();
        for (File file : listFiles) {
            String absolutePath = file.getAbsolutePath();
            if (absolutePath.endsWith(".png")) {
                // The output path comes from a plain replace of every ".png" in the absolute path.
                // For example, /sdcard/filter/warm.png becomes /sdcard/filter/warm.dat.
                LutReader.reversePngFile(file, absolutePath.replace(".png", ".dat"));
            }
        }
        // The job reports false even after a full pass, and onPostExecute does not look at that
        // flag.
        return false;
    }

    @Override
    public final void onPostExecute(boolean success, Exception e) {
        // Both arguments are ignored, so the same toast appears however the job ended.
        com.pelrira.selfiefood.camera.utils.ToastUtils.showToast("completed", R.drawable.detail_btn_close);
    }
}
