/*
 * Task that, when run, calls EditPanel.selectLuxMode on its panel; EditGuardClickListener queues
 * it through TaskRunner only when no animation is running.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Task;

final class ControlsShowTask
        implements Task
{
    private final EditPanel owner;

    private ControlsShowTask(EditPanel screen)
    {
        this.owner = screen;
    }

    public static Task create(EditPanel screen)
    {
        return new ControlsShowTask(screen);
    }

    @Override
    public final void run()
    {
        EditPanel.selectLuxMode(this.owner);
    }
}
