/*
 * Holds a list of notice items together with a separate total count; its toString, like that of
 * each item, comes from ObjectToString.
 */
package unnamed;

import java.util.ArrayList;

public final class NoticeList {

    private int totalCount;

    /**
     * May be null until setItems is called. The setter stores the given list itself, so later
     * changes to that list show here.
     */
    private ArrayList<NoticeItem> items;

    private boolean loaded = false;

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setItems(ArrayList<NoticeItem> items) {
        this.items = items;
    }

    public final ArrayList<NoticeItem> getItems() {
        return items;
    }

    @Override
    public final String toString() {
        return ObjectToString.toFieldString(this);
    }

    public static final class NoticeItem {

        public int    index;
        public String title;

        @Override
        public final String toString() {
            return ObjectToString.toFieldString(this);
        }
    }
}
