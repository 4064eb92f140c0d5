/*
 * Rx transformer that queries each key's permission result through PermissionHelper, buffers them
 * in non-overlapping groups the size of the key array, and maps each group through
 * AllPassedFilter.
 */
package unnamed;

final class ResultMapper implements rx.Observable.Transformer {
    final PermissionHelper owner;
    final String[] keys;

    ResultMapper(PermissionHelper owner, String[] keys) {
        this.owner = owner;
        this.keys = keys;
    }
    @Override
    public final Object call(Object obj) {
        rx.Observable source = (rx.Observable)obj;
        rx.Observable res = PermissionHelper.queryWithKeys(owner, source, keys);
        int nkeys = keys.length;
        return res.buffer(nkeys, nkeys).flatMap(new AllPassedFilter(this));
    }
}
