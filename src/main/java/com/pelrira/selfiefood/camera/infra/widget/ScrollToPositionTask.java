package com.pelrira.selfiefood.camera.infra.widget;

/**
 * Runnable that calls the owner's longClickListener.scrollToPosition, using the position captured
 * when the task was built.
 */
final class ScrollToPositionTask implements Runnable {

    final RecyclerItemTouchListener owner;
    final int position;

    ScrollToPositionTask(RecyclerItemTouchListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        owner.longClickListener.scrollToPosition(position);
    }


}
