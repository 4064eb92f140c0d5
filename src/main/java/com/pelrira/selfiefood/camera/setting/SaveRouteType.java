/*
 * Lists the save routes, each carrying a numeric code and string resources for its name and
 * folder. fromCode maps a code back to its route.
 */
package com.pelrira.selfiefood.camera.setting;

import com.pelrira.selfiefood.camera.R;

public enum SaveRouteType {
    CAMERA(1,   R.string.save_route_1, R.string.save_route_dir_1),
    FOODIE(2,   R.string.save_route_2, R.string.save_route_dir_2),
    SANGJI(3,   R.string.save_route_3, R.string.save_route_dir_3),
    DCIM(4,     R.string.save_route_4, R.string.save_route_dir_4);

    /**
     * Fallback route used by fromCode for codes that match no constant.
     */
    public static final SaveRouteType DEFAULT = CAMERA;

    private int code;
    private int nameResId;
    private int dirResId;

    SaveRouteType(int code, int nameResId, int dirResId) {
        this.code = code;
        this.nameResId = nameResId;
        this.dirResId = dirResId;
    }

    public final int getCode() {
        return code;
    }

    public final int getNameResId() {
        return nameResId;
    }

    /**
     * This is a linear scan over the four constants. An unknown code such as 0 or 5 yields
     * DEFAULT, which is CAMERA.
     */
    public static SaveRouteType fromCode(int code) {
        for(SaveRouteType route : values()) {
            if (route.code == code) {
                return route;
            }
        }
        return SaveRouteType.DEFAULT;
    }
}
