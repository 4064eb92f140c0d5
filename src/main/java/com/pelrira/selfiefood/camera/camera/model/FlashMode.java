/*
 * Lists flash settings, each with an int code, a lowercase string value and a drawable id; ON,
 * AUTO and TORCH share one icon.
 */
package com.pelrira.selfiefood.camera.camera.model;

import com.pelrira.selfiefood.camera.R;

public enum FlashMode {
    OFF(0, "off", R.drawable.more_flash_off),
    ON(1, "on", R.drawable.more_flash_on),
    AUTO(2, "auto", R.drawable.more_flash_on),
    TORCH(3, "torch", R.drawable.more_flash_on);

    public int code;
    public String value;
    public int iconRes;

    FlashMode(int code, String value, int iconRes) {
        this.code = code;
        this.value = value;
        this.iconRes = iconRes;
    }
}
