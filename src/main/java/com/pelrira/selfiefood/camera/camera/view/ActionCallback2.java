/*
 * Task that calls showEditorForHdr on the BottomPanel it was built with; instances come only from
 * the static factory, since the constructor is private.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.Task;

final class ActionCallback2 implements Task {
    private final BottomPanel controller;

    private ActionCallback2(final BottomPanel controller) {
        this.controller = controller;
    }

    public static Task newActionCallback(final BottomPanel controller) {
        return new ActionCallback2(controller);
    }

    @Override
    public final void run() {
        controller.showEditorForHdr();
    }
}
