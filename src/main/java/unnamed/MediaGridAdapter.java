/*
 * Shows media items in a grid of square cells, loading thumbnails with Glide and overlaying a
 * duration label for videos or a badge for GIFs. setMediaItems replaces the contents and resets
 * visibleRects. recordVisibleRects then snapshots the on-screen bounds of the visible cells, which
 * getRect reads back by position. computeRect measures a single position live, without using the
 * snapshot.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

import java.util.ArrayList;

public final class MediaGridAdapter extends RecyclerView.Adapter {
    /**
     * White placeholder shown while a thumbnail loads.
     */
    private ColorDrawable placeholder;
    private Context context;
    private ArrayList<MediaItem> mediaItems;
    private Activity activity;
    private RequestManager requestManager;
    private GridLayoutManager layoutManager;
    /**
     * Null until setMediaItems gets a non-null list, so recordVisibleRects needs that call first.
     */
    private SparseArray<Rect> visibleRects;

    protected static final Logger LOG;

    static {
        LOG = LoggerFactory.DEFAULT;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Cancels any load still aimed at this recycled view, so an old image cannot land in the
        // new position.
        this.requestManager.clear(viewHolder.imageView);
        // Both overlays are hidden first because holders are reused; only the current item's type
        // turns one back on.
        viewHolder.videoContainer.setVisibility(View.GONE);
        viewHolder.gifBadge.setVisibility(View.GONE);
        MediaItem item = this.mediaItems.get(position);
        if (item.isVideo()) {
            viewHolder.videoContainer.setVisibility(View.VISIBLE);
            // duration is in milliseconds. Example: 3725000 ms gives 3725 s, 62 minutes and 1
            // hour, shown as 01:02:05; 95000 ms gives 01:35.
            long duration = item.duration / 1000;
            long minutes = duration / 60;
            long hours = minutes / 60;
            String strDuration = hours > 0 ?
                    String.format("%02d:%02d:%02d", hours, minutes % 60, duration % 60) :
                    String.format("%02d:%02d", minutes % 60, duration % 60);
            viewHolder.durationView.setText(strDuration);
        } else if (item.isGif()) {
            viewHolder.gifBadge.setVisibility(View.VISIBLE);
        }
        // An item with a null uri loads nothing and keeps the cleared image view.
        if (item.uri != null) {
            if (item.isGif()) {
                // GIFs load as animations with no downsampling. All other items are loaded through
                // Glide.with(context), not through requestManager.
                requestManager.asBitmap()
                        .load(item.uri)
                        .apply(new RequestOptions().override(GlideConfigModule.getThumbnailSize(), GlideConfigModule.getThumbnailSize())
                                .downsample(DownsampleStrategy.NONE)
                                .error(R.drawable.loading_img_fail_small)
                                .placeholder(this.placeholder)
                        )
                        .listener(new PhotoLoadListener(this, viewHolder))
                        .into(viewHolder.imageView);
            } else {
                // Uses the context saved in onCreateViewHolder, which RecyclerView runs before it
                // binds any holder.
                Glide.with(context)
                        .load(item.uri)
                        .apply(new RequestOptions().override(GlideConfigModule.getThumbnailSize(), GlideConfigModule.getThumbnailSize())
                                .error(R.drawable.loading_img_fail_small)
                                .placeholder(this.placeholder)
                        )
                        .listener(new PlaceholderLoadListener(this, viewHolder))
                        .into(viewHolder.imageView);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here for the Glide.with(context) call in onBindViewHolder.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_food_list_item_multi, parent, false);
        // Each cell is a square one third of the screen width; on a 1080px-wide screen that is
        // 360px by 360px.
        itemView.getLayoutParams().width = ScreenUtils.getWidthPixels() / 3;
        itemView.getLayoutParams().height = ScreenUtils.getWidthPixels() / 3;
        return new ViewHolder(itemView);
    }

    public MediaGridAdapter(Activity activity, RequestManager requestManager, GridLayoutManager layoutManager) {
        this.mediaItems = new ArrayList<>();
        this.activity = activity;
        this.requestManager = requestManager;
        this.layoutManager = layoutManager;
        this.placeholder = new ColorDrawable(Color.WHITE);
    }

    /**
     * Copies into the adapter's own list and drops earlier rect snapshots. A null argument changes
     * nothing.
     */
    public final void setMediaItems(ArrayList<MediaItem> mediaItems) {
        if (mediaItems != null) {
            this.mediaItems.clear();
            this.mediaItems.addAll(mediaItems);
            visibleRects = new SparseArray<Rect>(mediaItems.size());
        }
    }

    @Override
    public final int getItemCount() {
        return this.mediaItems.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifBadge;
        public ImageView imageView;
        public ImageView videoIcon;
        public View videoContainer;
        public TextView durationView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.gallery_photo_list_multi_item_image_view);
            videoContainer = itemView.findViewById(R.id.gallery_photo_list_multi_item_video_view);
            videoIcon = (ImageView) itemView.findViewById(R.id.gallery_photo_list_multi_item_video_icon_view);
            durationView = (TextView) itemView.findViewById(R.id.gallery_photo_list_multi_item_video_text_view);
            gifBadge = (ImageView) itemView.findViewById(R.id.gallery_photo_list_item_gif_info);
        }
    }

    /**
     * For each position from first to last visible that has a laid-out view, stores its window
     * rectangle moved up by GalleryFragment.thumbnailSize converted from dp. Positions with no
     * view are left out.
     */
    public final void recordVisibleRects() {
        visibleRects.clear();
        int shift = BitmapLayout.dpToPx(GalleryFragment.thumbnailSize);
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int i = first; i <= last; i++) {
            View visibleCell = layoutManager.findViewByPosition(i);
            if (visibleCell != null) {
                Rect rect = getViewRect(visibleCell);
                rect.offset(0, -shift);
                visibleRects.append(i, rect);
            }
        }
    }

    /**
     * getLocationInWindow gives the view's top-left corner in window coordinates; the view's width
     * and height give the other corner.
     */
    public static Rect getViewRect(View view) {
        int[] pos = new int[2];
        view.getLocationInWindow(pos);
        return new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
    }

    /**
     * Returns null for any position not captured by the last recordVisibleRects call.
     */
    public final Rect getRect(int position) {
        Rect rect = visibleRects.get(position);
        return rect;
    }

    /**
     * Same measurement and upward shift as recordVisibleRects, for one position at call time. It
     * returns null when that position has no laid-out view.
     */
    public final Rect computeRect(int position) {
        int shift = BitmapLayout.dpToPx(GalleryFragment.thumbnailSize);
        View visibleCell = layoutManager.findViewByPosition(position);
        if (visibleCell == null) {
            return null;
        }
        Rect rect = getViewRect(visibleCell);
        rect.offset(0, -shift);
        return rect;
    }
}
