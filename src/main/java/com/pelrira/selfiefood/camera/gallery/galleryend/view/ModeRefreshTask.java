/*
 * Task that, when run, calls EditPanel.selectFilterMode on its panel; it is built only through
 * create, since the constructor is private.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Task;

final class ModeRefreshTask
        implements Task
{
    private final EditPanel owner;

    private ModeRefreshTask(EditPanel screen)
    {
        this.owner = screen;
    }

    public static Task create(EditPanel screen)
    {
        return new ModeRefreshTask(screen);
    }

    @Override
    public final void run()
    {
        EditPanel.selectFilterMode(this.owner);
    }
}
