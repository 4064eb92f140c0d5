package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Task;

/**
 * Task that hides the controls of one edit screen when the task runner executes it.
 */
final class ControlsHideTask
        implements Task
{
    private final EditScreen owner;

    private ControlsHideTask(EditScreen screen)
    {
        this.owner = screen;
    }

    public static Task create(EditScreen screen)
    {
        return new ControlsHideTask(screen);
    }

    @Override
    public final void run()
    {
        EditScreen.hideControls(this.owner);
    }
}
