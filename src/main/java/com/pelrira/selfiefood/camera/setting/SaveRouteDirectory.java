/*
 * Resolves the folder where pictures are saved. If a route is already set in AppSettings,
 * getSaveDirectory uses it. Otherwise it picks a default from device checks and writes that choice
 * back into AppSettings. getRouteDirectory maps each route to a path under the public DCIM folder
 * or the external storage root. getSaveDirectory creates the folder before returning its absolute
 * path.
 */
package com.pelrira.selfiefood.camera.setting;

import android.os.Environment;

import com.pelrira.selfiefood.camera.FoodApplication;

import java.io.File;

import unnamed.AppSettings;
import unnamed.DeviceInfo;

public final class SaveRouteDirectory {

	public static String getSaveDirectory() {
        File saveDirectory;
        SaveRouteType targetRoute;

        if (AppSettings.getInstance().getSaveRouteSet()) {
            targetRoute = AppSettings.getInstance().getSaveRoute();

            saveDirectory = new File(getRouteDirectory(targetRoute));

        } else {
            // With no stored route, the default is CAMERA unless a device check below sets
            // usingDcim.
            boolean usingDcim = false;
            targetRoute = SaveRouteType.CAMERA;

            if (DeviceInfo.isSangjiDevice()) {
                // The existence probe of the SANGJI folder runs only while isMediaDirChecked is
                // false. Its result is recorded through the static setMediaDirUnusual.
                if (!AppSettings.getInstance().isMediaDirChecked()) {
                    boolean exist = new File(getRouteDirectory(SaveRouteType.SANGJI)).exists();
                    AppSettings.getInstance();
                    AppSettings.setMediaDirUnusual(exist);
                }

                boolean unusualMediaDir = AppSettings.getInstance().isMediaDirUnusual();
                if (unusualMediaDir) {
                    usingDcim = true;
                }
            } else if (DeviceInfo.isMeizuDevice()) {
                // On this device branch, the stored check-needed flag alone decides whether to
                // move away from CAMERA.
                usingDcim = AppSettings.getInstance().getSaveRouteMeizuCheckNeeded();
            }

            // Once usingDcim is set, the Sangji device gets SANGJI (<external root>/<name>) and
            // any other device gets DCIM (the DCIM folder itself).
            if (usingDcim) {
                if (DeviceInfo.isSangjiDevice()) {
                    targetRoute = SaveRouteType.SANGJI;
                } else {
                    targetRoute = SaveRouteType.DCIM;
                }
            }

            // The chosen default is stored before the path is built, so the adapter's check mark
            // can match it.
            AppSettings.getInstance().setSaveRoute(targetRoute);
            saveDirectory = new File(getRouteDirectory(targetRoute));

        }

        // mkdirs also creates missing parent folders and does nothing when the folder already
        // exists.
        saveDirectory.mkdirs();

        return saveDirectory.getAbsolutePath();
    }

    public static String getRouteDirectory(SaveRouteType type) {
        // The folder name comes from the route's name string resource.
        String dirName = FoodApplication.getContext().getString(type.getNameResId());
        String absolutePath;
        // CAMERA and FOODIE both nest their name under DCIM, giving <DCIM>/<name>. DCIM uses the
        // DCIM folder itself, and any other route goes under the storage root.
        if (type == SaveRouteType.CAMERA || type == SaveRouteType.FOODIE) {
            absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + dirName;
        } else if (type == SaveRouteType.DCIM) {
            absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        } else {
            absolutePath = Environment.getExternalStorageDirectory() + "/" + dirName;
        }
        return absolutePath;
    }
}
