/*
 * Supplies the filter info pager with one full-bleed image page for each drawable in a fixed list
 * of four picnic images. Pages are inflated on demand and added to the container. The page view
 * itself is the key that isViewFromObject and destroyItem use.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;

import java.util.ArrayList;

public final class FilterInfoPagerAdapter extends PagerAdapter {
    /**
     * List order is page order; getCount and the position lookup in instantiateItem both read this
     * list.
     */
    private ArrayList<Integer> imageResIds = new ArrayList<>();
    private Activity activity;

    public FilterInfoPagerAdapter(Activity activity) {
        this.activity = activity;

        // picnic
        imageResIds.add(R.drawable.info_img_picnic01);
        imageResIds.add(R.drawable.info_img_picnic02);
        imageResIds.add(R.drawable.info_img_picnic03);
        imageResIds.add(R.drawable.info_img_picnic04);
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity match works because instantiateItem returns the inflated view itself as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflated without attaching to the container, so the addView below adds it exactly once.
        View view = inflater.inflate(R.layout.camera_filter_info_item, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.filter_info_pager_item_image_view);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageResIds.get(position));

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
