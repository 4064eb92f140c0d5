/*
 * A named, typed list of filter entries. It starts as a Filter group with no name. getItems
 * returns the live list, so callers that change it change the group.
 */
package unnamed;

import java.util.ArrayList;

public final class FilterGroup {
    private String groupName;
    private ArrayList<FilterEntry> items;
    public final void setGroupName(String paramString) {
        this.groupName = paramString;
    }

    private FilterGroupType type;
    public final void setType(FilterGroupType paramType) {
        this.type = paramType;
    }

    public final FilterGroupType getType() {
        return this.type;
    }

    public FilterGroup() {
        items = new ArrayList<FilterEntry>();
        type = FilterGroupType.Filter;
    }

    public final void addItem(FilterEntry entry) {
        items.add(entry);
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final ArrayList<FilterEntry> getItems() {
        return items;
    }
}
