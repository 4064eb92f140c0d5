/*
 * Click handler that, when no animation is running, runs ControlsHideTask through TaskRunner,
 * which in turn calls EditPanel.selectBlurMode; clicks during an animation are dropped.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.utils.TaskRunner;

import unnamed.AnimationState;

final class FilterGuardClickListener
        implements View.OnClickListener
{
    private final EditPanel owner;

    @Override
    public final void onClick(View view)
    {
        EditPanel screen = this.owner;
        if (!AnimationState.isAnimating())
            TaskRunner.run(ControlsHideTask.create(screen));
    }

    private FilterGuardClickListener(EditPanel screen)
    {
        this.owner = screen;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static View.OnClickListener create(EditPanel screen)
    {
        return new FilterGuardClickListener(screen);
    }
}
