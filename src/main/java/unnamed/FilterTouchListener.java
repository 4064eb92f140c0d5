package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler for a favorite item's image. It starts a drag as soon as a finger goes down.
 */
final class FilterTouchListener implements View.OnTouchListener {
    final FavoriteItemViewHolder holder;

    FilterTouchListener(FavoriteItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A masked action of 0 is MotionEvent.ACTION_DOWN.
        if (android.support.v4.view.MotionEventCompat.getActionMasked(event) == 0) {
            holder.listener.onStartDrag(holder);
        }
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
