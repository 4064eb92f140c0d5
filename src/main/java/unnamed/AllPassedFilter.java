/*
 * Turns one buffered batch of permission results into one Observable: false at the first entry
 * that has not passed, true if all passed, and empty for an empty batch.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final class AllPassedFilter implements StreamFunction {
    final ResultMapper outer;

    AllPassedFilter(ResultMapper outer) {
        this.outer = outer;
    }
    @Override
    public final Object call(Object obj) {
        List items = (List)obj;
        if (!items.isEmpty()) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                if (!((PermissionHelper.Permission)it.next()).passed) {
                    return rx.Observable.just(false);
                }
            }
            return rx.Observable.just(true);
        } else {
            // An empty batch emits no value at all, rather than true.
            return rx.Observable.empty();
        }
    }
}
