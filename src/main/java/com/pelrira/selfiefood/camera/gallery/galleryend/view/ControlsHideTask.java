/*
 * Task that, when run, calls EditPanel.selectBlurMode on its panel; FilterGuardClickListener
 * queues it through TaskRunner only when no animation is running.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Task;

final class ControlsHideTask
        implements Task
{
    private final EditPanel owner;

    private ControlsHideTask(EditPanel screen)
    {
        this.owner = screen;
    }

    public static Task create(EditPanel screen)
    {
        return new ControlsHideTask(screen);
    }

    @Override
    public final void run()
    {
        EditPanel.selectBlurMode(this.owner);
    }
}
