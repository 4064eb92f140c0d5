package unnamed;

/**
 * Layouts a binding pulls in with include; none of the app's bindings has any.
 */
public final class IncludedLayouts {
}
