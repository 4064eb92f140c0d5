/*
 * Click listener for the top bar's switch button that builds a new SwitchButtonAction per click
 * and passes it to ViewUtils.runClickTask instead of switching camera itself.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class SwitchClickListener implements OnClickListener {
	private final TopBarController topBar;

    private SwitchClickListener(TopBarController topBar) {
        this.topBar = topBar;
    }

    public static OnClickListener create(TopBarController topBar) {
        return new SwitchClickListener(topBar);
    }

    @Override
    public final void onClick(View view) {
        ViewUtils.runClickTask(SwitchButtonAction.create(topBar, view));
    }
}
