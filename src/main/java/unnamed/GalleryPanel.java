/*
 * Builds the gallery area below the title bar: a three-column photo grid with fast scroller and
 * empty view, a dropdown album list over a dim overlay, and an image view for a zoom animation.
 * The constructor wires the views and adapters, and setController must follow, since the overlay
 * click and the empty-reload path call the controller. Media and album lists are read from
 * GalleryState's static accessors on every refresh, selection or showFolders call. updateSelection
 * stores an index that a posted runnable later passes to showZoomAnimation, which hands the item
 * and its on-screen bounds to a background task.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.RecyclerItemTouchListener;
import com.pelrira.selfiefood.camera.infra.widget.RecyclerViewQuickScroll;

import java.util.ArrayList;

public final class GalleryPanel {
    private static Logger LOG = LoggerFactory.DEFAULT;
    AlbumController controller;
    private GalleryCallbacks listener;
    /**
     * Index of the item to zoom; -1 means none, and updateSelection and showZoomAnimation both
     * skip their zoom work in that case.
     */
    int selectedIndex;
    ZoomAnimatorUtils zoomState;
    Activity activity;
    private View rootView;
    GalleryState dataSource;
    private RecyclerView photoList;
    MediaGridAdapter photoAdapter;
    private View emptyView;
    RecyclerView folderList;
    private AlbumListAdapter folderAdapter;
    View dimmedView;
    ImageView zoomImageView;

    /**
     * Reverse of showFolders: the same helpers slide the album list out upward and fade the
     * overlay, but dataSource.selected is left unchanged here.
     */
    static void hideFolders(GalleryPanel panel) {
        SlideAnimationUtils.slideIn(panel.folderList, 8, true, SlideAnimationUtils.SlideDirection.TO_UP, null);
        AlphaAnimationUtils.setVisibleWithFade(panel.dimmedView, 8, true);
    }

    /**
     * Stops any running animation on the zoom view before taking it out of layout.
     */
    static void hideZoomImage(GalleryPanel panel) {
        panel.zoomImageView.clearAnimation();
        panel.zoomImageView.setVisibility(View.GONE);
    }

    public GalleryPanel(Activity activity, View root, GalleryState state) {
        // Registered with the controller only later, in setController.
        this.listener = new ShareCallbackAdapter(this);
        this.selectedIndex = -1;
        this.zoomState = new ZoomAnimatorUtils();
        this.activity = activity;
        this.rootView = root;
        this.dataSource = state;
        // Uses the same dpToPx(GalleryFragment.thumbnailSize) that GalleryTitleBar gives its own
        // root, so the panel takes the rest of the screen; e.g. a 1920 px screen with a 150 px bar
        // leaves 1770 px.
        int topBarHeight = BitmapLayout.dpToPx(GalleryFragment.thumbnailSize);
        int panelHeight = ScreenUtils.getHeightPixels() - topBarHeight;
        this.rootView.getLayoutParams().height = panelHeight;
        this.photoList = (RecyclerView) this.rootView.findViewById(R.id.gallery_photo_list_view);
        // The span of 3 here and the 3 passed to GridSpacingItemDecoration describe the same
        // column count; change them together.
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
        this.photoAdapter = new MediaGridAdapter(this.activity, this.dataSource.requestManager, layoutManager);
        this.photoList.setAdapter(this.photoAdapter);
        this.photoList.setHasFixedSize(true);
        this.photoList.setLayoutManager(layoutManager);
        int spacing = BitmapLayout.dpToPx(1.5F);
        this.photoList.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
        RecyclerViewQuickScroll quickScroll = (RecyclerViewQuickScroll) this.rootView.findViewById(R.id.gallery_photo_list_view_fast_scroller);
        quickScroll.setRecyclerView(this.photoList);
        quickScroll.setScrollBarDrawableResource(android.support.v7.appcompat.R.drawable.notification_bg_low_normal);
        quickScroll.setThumbDrawableResource(R.drawable.gallery_fast_scroll_thumb_selector);
        // Taps on grid cells are routed to ThumbnailClickListener with this panel as its owner.
        RecyclerItemTouchListener touchListener = new RecyclerItemTouchListener(this.activity, this.photoList, new ThumbnailClickListener(this));
        this.photoList.addOnItemTouchListener(touchListener);
        this.emptyView = this.rootView.findViewById(R.id.gallery_empty_photo_view);
        this.folderList = (RecyclerView) this.rootView.findViewById(R.id.gallery_folder_list);
        this.folderAdapter = new AlbumListAdapter(this.activity, this.folderList);
        this.folderList.setAdapter(this.folderAdapter);
        this.folderList.setHasFixedSize(true);
        this.folderList.setLayoutManager(new LinearLayoutManager(this.activity));
        // The album list starts hidden; showFolders sizes and reveals it.
        this.folderList.setVisibility(View.GONE);
        this.dimmedView = this.rootView.findViewById(R.id.gallery_dimmed_view);
        View.OnClickListener dimmedClickListener = DimmedClickListener.create(this);
        this.dimmedView.setOnClickListener(dimmedClickListener);
        this.zoomImageView = (ImageView) root.findViewById(R.id.gallery_zoom_animation_image_view);
    }

    /**
     * Both links use one controller: it notifies this panel's callbacks, and the album adapter
     * reports to it. Call once after construction and before the user can interact.
     */
    public final void setController(AlbumController controller) {
        this.controller = controller;
        AlbumController current = this.controller;
        GalleryCallbacks callbacks = this.listener;
        current.addListener(callbacks);
        AlbumListAdapter adapter = this.folderAdapter;
        AlbumController adapterController = this.controller;
        adapter.setListener(adapterController);
    }

    /**
     * The index is stored first, so a posted zoom reads the new value. With reload, the grid is
     * refilled from GalleryState, or, if the list is empty, the controller is asked to select all
     * photos and no zoom is scheduled. Without reload, only the zoom is scheduled.
     */
    public final void updateSelection(boolean animate, int index, boolean reload) {
        this.selectedIndex = index;
        if (reload) {
            if (GalleryState.getMediaList().size() == 0) {
                this.controller.selectAllPhotos();
            } else {
                MediaGridAdapter adapter = this.photoAdapter;
                ArrayList<MediaItem> items = GalleryState.getMediaList();
                adapter.setMediaItems(items);
                this.photoAdapter.notifyDataSetChanged();
                // Posting with a 10 ms delay runs showZoomAnimation on a later turn of the view's
                // message queue instead of in the middle of this adapter update.
                if (animate && this.selectedIndex >= 0) {
                    Runnable zoomRunnable = DelayedZoomRunnable.create(this);
                    this.photoList.postDelayed(zoomRunnable, 10L);
                }
            }
        } else if (animate && this.selectedIndex >= 0) {
            Runnable retryRunnable = DelayedZoomRetryRunnable.create(this);
            this.photoList.postDelayed(retryRunnable, 10L);
        }

    }

    public static void onPause() {
    }

    /**
     * Shows the empty view instead of the grid when GalleryState has no media; otherwise jumps to
     * the top and reloads the adapter.
     */
    public final void refreshPhotos() {
        if (GalleryState.getMediaList().size() == 0) {
            this.photoList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.photoList.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.photoList.scrollToPosition(0);
            MediaGridAdapter adapter = this.photoAdapter;
            ArrayList<MediaItem> items = GalleryState.getMediaList();
            adapter.setMediaItems(items);
            this.photoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same as refreshPhotos except that the grid's scroll position is left where it is.
     */
    public final void refreshPhotosWithoutScroll() {
        if (GalleryState.getMediaList().size() == 0) {
            this.photoList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.photoList.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            MediaGridAdapter adapter = this.photoAdapter;
            ArrayList<MediaItem> items = GalleryState.getMediaList();
            adapter.setMediaItems(items);
            this.photoAdapter.notifyDataSetChanged();
        }

    }

    public final void showFolders() {
        int albumCount = GalleryState.getAlbumList().size();
        // Below 7 albums the list height is set to fit its rows, e.g. 4 albums give 4 × 55 dp =
        // 220 dp converted to pixels; at 7 or more the existing height is kept.
        if (albumCount < 7) {
            int rowHeight = BitmapLayout.dpToPx(55.0F);
            int listHeight = albumCount * rowHeight;
            ViewGroup.LayoutParams params = this.folderList.getLayoutParams();
            params.height = listHeight;
        }

        View folders = this.folderList;
        SlideAnimationUtils.SlideDirection direction = SlideAnimationUtils.SlideDirection.TO_DOWN;
        SlideAnimationUtils.slideIn(folders, 0, true, direction, null);
        View dimmed = this.dimmedView;
        AlphaAnimationUtils.setVisibleWithFade(dimmed, 0, true);
        AlbumListAdapter adapter = this.folderAdapter;
        ArrayList albums = GalleryState.getAlbumList();
        adapter.setAlbums(albums);
        this.folderAdapter.notifyDataSetChanged();
        this.dataSource.selected = true;
    }

    public final Rect getPhotoBounds(int position) {
        return this.photoAdapter.computeRect(position);
    }

    /**
     * getRect returning null is taken to mean the selected cell is not on screen: the zoom view is
     * hidden and the grid scrolls to that index. Either way a ShareImageLoadTask is started
     * through BackgroundTask with the item, the possibly null bounds and the visibility flag.
     */
    final void showZoomAnimation() {
        // With no selection or an empty media list, nothing is done.
        if (this.selectedIndex != -1) {
            ArrayList<MediaItem> items = GalleryState.getMediaList();
            if (!items.isEmpty()) {
                MediaItem item = items.get(this.selectedIndex);
                int index = this.selectedIndex;
                MediaGridAdapter adapter = this.photoAdapter;
                int position = index;
                Rect rect = adapter.getRect(position);
                boolean visible;
                if (rect != null) {
                    visible = true;
                } else {
                    visible = false;
                }

                if (!visible) {
                    this.zoomImageView.setVisibility(View.GONE);
                    int scrollIndex = this.selectedIndex;
                    GridLayoutManager layoutManager = (GridLayoutManager) this.photoList.getLayoutManager();
                    int targetPosition = scrollIndex;
                    layoutManager.scrollToPosition(targetPosition);
                }

                ShareImageLoadTask zoomTask = new ShareImageLoadTask(this, item, rect, visible);
                BackgroundTask task = new BackgroundTask(zoomTask);
                task.execute();
            }
        }
    }
}
