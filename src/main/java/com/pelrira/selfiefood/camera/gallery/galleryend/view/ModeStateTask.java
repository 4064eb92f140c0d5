/*
 * Task that, when run, calls EditPanel.confirmEdit on its panel, so the confirm step can be queued
 * the same way as the other mode tasks.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Task;

final class ModeStateTask
        implements Task
{
    private final EditPanel owner;

    private ModeStateTask(EditPanel screen)
    {
        this.owner = screen;
    }

    public static Task create(EditPanel screen)
    {
        return new ModeStateTask(screen);
    }

    @Override
    public final void run()
    {
        EditPanel.confirmEdit(this.owner);
    }
}
