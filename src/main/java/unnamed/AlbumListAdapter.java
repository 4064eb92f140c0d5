/*
 * Binds the album list into rows, each showing a name and a photo count. Counts not yet known (-1)
 * are computed lazily: LoadAlbumCallback asks the controller's MediaRepository on an IO thread,
 * and BindCountCallback writes the result back on the main thread. The album list is set from
 * outside with setAlbums, and each row's click goes through AlbumClickListener to the shared
 * controller.
 */
package unnamed;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.support.v7.appcompat.R;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public final class AlbumListAdapter extends RecyclerView.Adapter {
    private ArrayList<Album> albums;
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Package-visible so AlbumClickListener and LoadAlbumCallback can reach the controller; it
     * must be set before rows are clicked or counts are loaded.
     */
    AlbumController listener;
    protected static final Logger LOG;

    static {
        LOG = LoggerFactory.DEFAULT;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Album album = this.albums.get(position);
        // The synthetic "All Photos" album is matched ignoring case and shown with the localized
        // gallery_all_photos string rather than its raw name.
        if ("All Photos".equalsIgnoreCase(album.name)) {
            String allPhotosStr = activity.getString(com.pelrira.selfiefood.camera.R.string.gallery_all_photos);
            viewHolder.nameView.setText(allPhotosStr);

        } else {
            viewHolder.nameView.setText(album.name);
        }
        // A count of -1 means this album has not been counted yet. Once BindCountCallback stores
        // the result in the album, later binds skip the query and take the else branch.
        if (album.count == -1) {
            Observable.create(new LoadAlbumCallback(this, album))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BindCountCallback.create(this, album, viewHolder));
        } else {
            bindCount(viewHolder, album);
        }
        viewHolder.countView.setText(String.format("%d", album.count));
        // The name view may use the screen width minus 40dp.
        int availableWidth = ScreenUtils.getWidthPixels() - BitmapLayout.dpToPx(40.0f);
        int maxLength = 5;
        int countDigit = album.count;
        int reduce = 0;
        // the name view gets 10dp narrower for each extra digit of the count
        for (int i = 0; i < maxLength; i++) {
            if (countDigit / 10 > 0) {
                countDigit /= 10;
                reduce++;
            }
        }
        availableWidth -= BitmapLayout.dpToPx(reduce * 10);
        viewHolder.nameView.setMaxWidth(availableWidth);
        viewHolder.itemView.setOnClickListener(new AlbumClickListener(this, album));
        // 8 and 0 are View.GONE and View.VISIBLE, so the first row has no divider above it.
        viewHolder.divider.setVisibility(position == 0 ? 8 : 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(com.pelrira.selfiefood.camera.R.layout.gallery_folder_list_item, parent, false));
    }

    public AlbumListAdapter(Activity activity, RecyclerView recyclerView) {
        this.albums = new ArrayList<>();
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public final void setListener(AlbumController listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the previous list is kept; a non-null list is held by
     * reference, not copied.
     */
    public final void setAlbums(ArrayList<Album> albums) {
        if (albums != null) {
            this.albums = albums;
        }
    }

    @Override
    public final int getItemCount() {
        return this.albums.size();
    }

    /**
     * Shared by the bind path and by BindCountCallback, so both format the count the same way.
     */
    static void bindCount(ViewHolder viewHolder, Album album) {
        viewHolder.countView.setText(String.format("%d", album.count));
    }

    /**
     * Holds the divider, name and count views found in one gallery_folder_list_item row.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView countView;
        public View itemView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.divider = itemView.findViewById(com.pelrira.selfiefood.camera.R.id.gallery_folder_list_item_line);
            this.nameView = (TextView) itemView.findViewById(com.pelrira.selfiefood.camera.R.id.gallery_folder_list_item_name_view);
            this.countView = (TextView) itemView.findViewById(com.pelrira.selfiefood.camera.R.id.gallery_folder_list_item_count_view);
        }
    }
}
