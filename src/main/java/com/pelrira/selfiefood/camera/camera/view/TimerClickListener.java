/*
 * Timer button handler in the more panel: advances the timer mode one step in the cycle OFF, S_2,
 * S_5, S_10, back to OFF, then redraws the timer icon and logs the click.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.TimerMode;

import unnamed.EventLogger;

final class TimerClickListener implements OnClickListener {
	private final MorePanelController panel;

    private TimerClickListener(MorePanelController panel) {
        this.panel = panel;
    }

    public static OnClickListener create(MorePanelController panel) {
        return new TimerClickListener(panel);
    }

    @Override
    public final void onClick(View view) {
        TimerMode timerMode = CameraState.getTimerMode();
        if (timerMode == TimerMode.OFF) {
            panel.model.setTimerMode(TimerMode.S_2);
        } else if (timerMode == TimerMode.S_2) {
            panel.model.setTimerMode(TimerMode.S_5);
        } else if (timerMode == TimerMode.S_5) {
            panel.model.setTimerMode(TimerMode.S_10);
        } else {
            // S_10 and any other mode wrap to OFF; the current mode is read from the static
            // getTimerMode while the new one is set on the panel's model.
            panel.model.setTimerMode(TimerMode.OFF);
        }
        panel.showTimerState();
        EventLogger.logEvent("Camera", "more", "timerBtn");
    }
}
