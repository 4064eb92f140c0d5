package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Task;

/**
 * Task that calls the edit screen's mode-state update through the static accessor.
 */
final class ModeStateTask
        implements Task
{
    private final EditScreen owner;

    private ModeStateTask(EditScreen screen)
    {
        this.owner = screen;
    }

    public static Task create(EditScreen screen)
    {
        return new ModeStateTask(screen);
    }

    @Override
    public final void run()
    {
        EditScreen.updateModeState(this.owner);
    }
}
