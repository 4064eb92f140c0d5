/*
 * Holds display settings for one notice board category, filled per category by NoticeConfigLoader;
 * any field the properties don't set keeps the default given here.
 */
package unnamed;

public final class BoardInfo {

    public String category = "";
    public long listSize = 20L;
    public boolean includeBody;
    public int newMarkTerm = 3;
    public boolean pcView;
    public String headerTitle = "";
    /**
     * 0 means no background drawable, which is also what the resource lookup returns for an
     * unknown name.
     */
    public int headerResId = 0;

    public BoardInfo() {
    }

    public BoardInfo(String category) {
        this.category = category;
    }

    @Override
    public final String toString() {
        return "BoardInfo [category=" + category + ", listSize=" + listSize
            + ", includeBody=" + includeBody + ", newMarkTerm=" + newMarkTerm
            + ", pcView=" + pcView + ", headerTitle=" + headerTitle
            + ", headerResId=" + headerResId + "]";
    }

}
