/*
 * Main-thread subscriber for an album's photo count: it stores the emitted Integer in the album
 * and shows it in the row's count view.
 */
package unnamed;

final class BindCountCallback implements Callback {
    private final AlbumListAdapter adapter;
    private final Album album;
    private final AlbumListAdapter.ViewHolder holder;

    private BindCountCallback(AlbumListAdapter adapter, Album album, AlbumListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.album = album;
        this.holder = holder;
    }

    public static Callback create(AlbumListAdapter adapter, Album album, AlbumListAdapter.ViewHolder holder) {
        return new BindCountCallback(adapter, album, holder);
    }

    @Override
    public final void call(Object obj) {
        // Storing the count keeps it off -1, so AlbumListAdapter uses it directly on later binds
        // instead of querying again.
        this.album.count = ((Integer) obj).intValue();
        AlbumListAdapter.bindCount(this.holder, this.album);
    }
}
