/*
 * Click listener for the top bar's more button that wraps each click in a new MoreButtonAction and
 * passes it to ViewUtils.runClickTask rather than toggling the panel itself.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelrira.selfiefood.camera.utils.ViewUtils;

final class MoreClickListener implements OnClickListener {
	private final TopBarController topBar;

    private MoreClickListener(TopBarController topBar) {
        this.topBar = topBar;
    }

    public static OnClickListener create(TopBarController topBar) {
        return new MoreClickListener(topBar);
    }

    @Override
    public final void onClick(View view) {
        ViewUtils.runClickTask(MoreButtonAction.create(topBar, view));
    }
}
