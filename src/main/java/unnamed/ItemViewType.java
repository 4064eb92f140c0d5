/*
 * Row view types; each constant's ordinal is the RecyclerView view-type number.
 */
package unnamed;

public enum ItemViewType {
	Title, Filter, Favorite, DividingLine, FavoriteTitle;
}
