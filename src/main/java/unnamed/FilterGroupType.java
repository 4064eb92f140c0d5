package unnamed;

/**
 * Marks whether a group holds favorites or ordinary filters.
 */
public enum FilterGroupType {
    Filter,
    Favorite
}
