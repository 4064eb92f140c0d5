/*
 * Feeds a ViewPager with one inflated page per media item and wires each page to a shared view
 * model. Videos are bound by path with zoom locked; images load by URI and stay zoomable. The
 * selected image page also shows the view model's preview bitmap at once. Taps on a page flip full
 * mode, and the shared pinch listener compares against lastScale to spot real zoom changes.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;

import java.util.ArrayList;

import unnamed.EditState;
import unnamed.MediaItem;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class PhotoPagerAdapter  extends PagerAdapter
{
    protected static final Logger LOG;
    // scale differences below this are treated as no change
    static float scaleEpsilon;
    private Activity activity;
    /**
     * A private list filled by setItems, so later changes to the caller's list don't reach the
     * pager until setItems runs again.
     */
    private ArrayList<MediaItem> items;
    /**
     * Last scale seen for the selected page; it starts at 1, meaning not zoomed.
     */
    float lastScale;
    PinchImageView.OnScaleChangeListener pinchListener;
    EditState viewModel;

    static {
        LOG = LoggerFactory.GALLERY;
        PhotoPagerAdapter.scaleEpsilon = 1.0E-4f;
    }

    public PhotoPagerAdapter(final Activity activity, final EditState viewModel) {
        this.items = new ArrayList<MediaItem>();
        this.lastScale = 1.0f;
        this.pinchListener = new PinchScaleListener(this);
        this.activity = activity;
        this.viewModel = viewModel;
    }

    public final void setItems(final ArrayList<MediaItem> list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object o) {
        // Each page's key object is its root view, because instantiateItem returns the inflated
        // view.
        return view == o;
    }

    @Override
    public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
        final MediaItem item = this.items.get(n);
        final View inflate = this.activity.getLayoutInflater().inflate(R.layout.photoend_pager_video_item, viewGroup, false);
        final PhotoEndPageHolder video = new PhotoEndPageHolder(activity,inflate,item,n,pinchListener);
        if (item.isVideo()) {
            video.bind(this.viewModel, item.path);
            video.imageView.setZoomLocked(true);
        }
        else {
            video.loadImage(this.viewModel, item.uri);
            video.imageView.setZoomLocked(false);

            // The preview bitmap goes only to the selected page and is then cleared in the view
            // model, so it is shown once and not kept there.
            if (this.viewModel.getSelectedIndex() == n) {
                video.imageView.setImageBitmap(this.viewModel.getPreviewBitmap());
                this.viewModel.setPreviewBitmap(null);
            }
        }

        video.imageView.setOnClickListener(FullModeClickListener.create(this));
        video.background.setOnClickListener(FullModeButtonClickListener.create(this));
        viewGroup.addView(inflate);
        // The page holder is stored as the view's tag so it can be recovered from the page view.
        inflate.setTag(video);
        return inflate;
    }

    @Override
    public final void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
        viewGroup.removeView((View)o);
    }
}
