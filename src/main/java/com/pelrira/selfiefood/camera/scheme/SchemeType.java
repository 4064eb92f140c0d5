/*
 * Enum of deep-link targets: each entry pairs a scheme and host with the activity that
 * createIntent starts, and path is empty for every entry.
 */
package com.pelrira.selfiefood.camera.scheme;

import android.content.Context;
import android.content.Intent;

import com.pelrira.selfiefood.camera.camera.CameraActivity;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.setting.SettingActivity;

/**
 * Deep-link routes "foodie://<host>", matched by SchemeDispatcher in declaration order.
 * NEED_TO_UPGRADE matches no URI: it stands for a link this version does not know.
 */
public enum SchemeType {
    /**
     * FOODIE_DEFAULT and CAMERA differ only in host; both open CameraActivity.
     */
    FOODIE_DEFAULT("foodie", "main", "", CameraActivity.class),
    CAMERA("foodie", "camera", "", CameraActivity.class),
    GALLERY("foodie", "gallery", "", GalleryActivity.class),
    SETTING("foodie", "setting", "", SettingActivity.class),
    NEED_TO_UPGRADE("", "", "", CameraActivity.class);

    public final String scheme;
    public final String host;
    public final String path;
    private final Class<?> target;

    SchemeType(String scheme, String host, String path, Class<?> target) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.target = target;
    }

    /**
     * An explicit intent with no data, extras or flags; NEED_TO_UPGRADE also opens CameraActivity.
     */
    public final Intent createIntent(Context context) {
        return new Intent(context, target);
    }
}
