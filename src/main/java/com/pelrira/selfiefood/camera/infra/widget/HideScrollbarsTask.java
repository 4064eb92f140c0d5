/*
 * Runnable that hides the quick-scroll bar view and its thumb view by calling the fade utility on
 * each with INVISIBLE, true and 200.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.view.View;

import unnamed.AnimatorFadeUtils;

final class HideScrollbarsTask implements Runnable {

    final RecyclerViewQuickScroll quickScroll;

    HideScrollbarsTask(RecyclerViewQuickScroll quickScroll) {
        this.quickScroll = quickScroll;
    }

    @Override
    public final void run() {
        AnimatorFadeUtils.fadeTo(quickScroll.scrollBarView, View.INVISIBLE, true, 200);
        AnimatorFadeUtils.fadeTo(quickScroll.thumbView, View.INVISIBLE, true, 200);
    }

}
