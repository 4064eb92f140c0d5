/*
 * Lists self-timer choices, each with an id, a delay in seconds (0 for OFF), a display label, a
 * drawable id and a textColor int; CameraState keeps the chosen one in a static field.
 */
package com.pelrira.selfiefood.camera.camera.model;

import com.pelrira.selfiefood.camera.R;

public enum TimerMode {

    OFF(0, 0, "OFF", R.drawable.more_timer_off, Integer.MAX_VALUE),
    S_2(1, 2, "2S", R.drawable.more_timer_2, -1),
    S_5(2, 5, "5S", R.drawable.more_timer_5, -1),
    S_10(3, 10, "10S", R.drawable.more_timer_10, -1);

    public int id;
    public int second;
    public String label;
    public int resourceId;
    public int textColor;

    TimerMode(int id, int second, String label, int resourceId, int textColor) {
        this.id = id;
        this.second = second;
        this.label = label;
        this.resourceId = resourceId;
        this.textColor = textColor;
    }
}
