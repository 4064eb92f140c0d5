/*
 * Runnable that FilterPipeline queues to swap its filter on the draw thread: it records the new
 * type, destroys the old filter, then creates and initializes the new one and sizes it to
 * groupFrameBuffer.
 */
package unnamed;

import android.content.Context;

import com.pelrira.selfiefood.camera.camera.model.FoodFilters;

final class FilterSwitchTask implements Runnable {
    final FilterPipeline owner;
    final FoodFilters.FilterType filterType;

    final Context context;

    FilterSwitchTask(FilterPipeline owner, FoodFilters.FilterType filterType, Context context) {
        this.owner = owner;
        this.filterType = filterType;
        this.context = context;
    }

    @Override
    public final void run() {
        owner.filterType = filterType;

        if (owner.filter != null) {
            owner.filter.destroy();
        }

        owner.filter = FoodFilters.createFilterForType(context, filterType, false);
        owner.filter.init();

        owner.filter.onOutputSizeChanged(owner.groupFrameBuffer.getWidth(), owner.groupFrameBuffer.getHeight());
    }
}
