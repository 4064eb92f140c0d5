/*
 * Stream function that ignores its input and returns PermissionHelper.fetchValues for the owner
 * and keys fixed at construction.
 */
package unnamed;

final class ValueProvider implements StreamFunction {
    final PermissionHelper owner;
    final String[] keys;

    ValueProvider(PermissionHelper owner, String[] keys) {
        this.owner = owner;
        this.keys = keys;
    }
    @Override
    public final Object call(Object obj) {
        return PermissionHelper.fetchValues(owner, keys);
    }
}
