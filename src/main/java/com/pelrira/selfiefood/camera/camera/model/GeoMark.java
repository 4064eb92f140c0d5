/*
 * Describes a downloadable geo mark with an id, a version, a thumbnail name and a list of
 * GeoPoint, and builds paths from those fields. Server URLs append /foodie/geomark/<markId> to the
 * build flavor's server URL, and the zip name also depends on the device level. Local files live
 * under the app files dir in gm/<markId>/<version>, with one template per AspectRatio, so each
 * version gets its own folder.
 */
package com.pelrira.selfiefood.camera.camera.model;

import com.pelrira.selfiefood.camera.infra.model.ModelBase;
import com.pelrira.selfiefood.camera.utils.FileUtils;
import com.pelrira.selfiefood.camera.utils.StorageUtils;

import java.util.ArrayList;

import unnamed.BuildFlavor;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoPrefs;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class GeoMark extends ModelBase {
    private static final Logger LOG = LoggerFactory.MODEL;

    /**
     * Shared instance built with the no-argument constructor; the fields declared here keep their
     * Java defaults.
     */
    public static final GeoMark EMPTY = new GeoMark();

    public String markId;
    public String name;
    public int version;
    public String thumbnail;

    public enum AspectRatio {
        T_1_1("gm_1x1.png"),
        T_3_4("gm_3x4.png"),
        T_4_3("gm_4x3.png");

        public String fileName;

        AspectRatio(String fileName) {
            this.fileName = fileName;
        }
    }

    public ArrayList<GeoPoint> points;
    public long createTime;
    public long updateTime;

    public static final class GeoPoint {
        public double longitude;
        public double latitude;
        public long timestamp;
        /**
         * How near (metres) the camera must be for the mark to apply.
         */
        public double radius;
    }

    public String getThumbnailUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(BuildFlavor.serverEnvironment.getServerUrl());
        sb.append("/foodie/geomark");
        sb.append("/").append(this.markId);
        sb.append("/").append(this.thumbnail);

        LOG.debug("GeoMark:getThumbnailUri:" + sb.toString());

        return sb.toString();
    }

    public String getServerZipFileUri() {
        StringBuilder sb = new StringBuilder();
        sb.append(BuildFlavor.serverEnvironment.getServerUrl());
        sb.append("/foodie/geomark");
        sb.append("/").append(this.markId);

        DeviceInfo.DeviceLevel level = DeviceInfoPrefs.getInstance().getDeviceLevel();
        // The name is the version, an underscore, then the level code followed by a literal 0:
        // version 3 and level code 2 give "3_20", so the URL ends in /3_20.zip.
        String zipName = String.format("%s_%d0", this.version, level.code);
        sb.append("/").append(zipName).append(".zip");

        LOG.debug("GeoMark:getServerZipFileUri:" + sb.toString());

        return sb.toString();
    }

    public String getLocalFolder() {
        StringBuilder sb = new StringBuilder();
        sb.append(StorageUtils.getAppFilesDir());
        sb.append("/gm"); // geomark lib
        sb.append("/").append(markId);
        sb.append("/").append(version);

        return sb.toString();
    }


    public boolean hasAllTemplates() {
        // True only when all three template files exist; the checks stop at the first missing one.
        return FileUtils.exists(getTemplatePath(AspectRatio.T_1_1)) &&
                FileUtils.exists(getTemplatePath(AspectRatio.T_3_4)) &&
                FileUtils.exists(getTemplatePath(AspectRatio.T_4_3));
    }

    public String getTemplatePath(AspectRatio ratio) {
        // For example, T_1_1 resolves to <files dir>/gm/<markId>/<version>/gm_1x1.png.
        StringBuilder sb = new StringBuilder(getLocalFolder());
        sb.append("/").append(ratio.fileName);
        return sb.toString();
    }
}
