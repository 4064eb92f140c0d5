/*
 * Observable listener that answers every update by calling EditPanel.requestRefresh with true for
 * its panel.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import unnamed.Observable;

final class RefreshListener
        implements Observable.Listener
{
    final EditPanel owner;

    RefreshListener(EditPanel screen)
    {
        this.owner = screen;
    }

    @Override
    public final void update()
    {
        EditPanel.requestRefresh(this.owner, true);
    }
}
