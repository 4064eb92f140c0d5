/*
 * Runs the slide-up panel that explains a filter. It sizes its top area and image pager to the
 * screen, wires close, use, swipe and page listeners, and toggles visibility with slide
 * animations. Once setController registers FilterPanelListener, a focus change reported by the
 * camera UI calls show(). The close button, a vertical swipe and the use button call hide(). The
 * use button reads the controller field, so setController must run before that button is pressed.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.infra.widget.VerticalSwipeViewPager;

import unnamed.BitmapLayout;
import unnamed.CameraListener;
import unnamed.CameraPresenter;
import unnamed.EventLogger;
import unnamed.ScreenUtils;
import unnamed.SlideAnimationUtils;

public final class FilterInfoPanel {
    private final Activity activity;
    private final View rootView;
    private final CameraState state;

    /**
     * Set only by setController and read by FilterInfoUseListener.
     */
    CameraPresenter controller;

    /**
     * Set at the start of each slide, before its animation finishes, so isShown reports the
     * requested state rather than the on-screen one.
     */
    private boolean filterInfoShown = false;

    private CameraListener controllerListener = new FilterPanelListener(this);


    private View closeButton;
    private View selectFilterButton;

    private FilterInfoPagerAdapter pagerAdapter;
    private VerticalSwipeViewPager viewPager;
    CameraFilterInfoIndicator indicator;

    public FilterInfoPanel(Activity activity, View view, CameraState state) {
        this.activity = activity;
        this.rootView = view;
        this.state = state;

        // The top area gets the larger of a fixed minimum and whatever the screen leaves below a
        // full-width 4:3 preview. On a 1080x1920 screen the preview is 1440 high and 480 is left
        // over; if dpToPx(220) yields 660, the top area is 660 and the pager group gets
        // 1920-660=1260.
        int minHeight = BitmapLayout.dpToPx(220.0F);

        if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
            minHeight = BitmapLayout.dpToPx(150.0F);
        }

        int previewHeight = ScreenUtils.getWidthPixels() * 4 / 3;
        minHeight = Math.max(minHeight, ScreenUtils.getHeightPixels() - previewHeight);

        rootView.findViewById(R.id.filter_info_top_group).getLayoutParams().height = minHeight;

        rootView.findViewById(R.id.filter_info_viewpager_group).getLayoutParams().height
                = ScreenUtils.getHeightPixels() - minHeight;

        closeButton = rootView.findViewById(R.id.filter_info_close_btn);
        closeButton.setOnClickListener(new FilterInfoCloseListener(this));

        selectFilterButton = rootView.findViewById(R.id.filter_info_select_filter_btn);
        selectFilterButton.setOnClickListener(new FilterInfoUseListener(this));

        pagerAdapter = new FilterInfoPagerAdapter(this.activity);

        // The item count comes from the adapter, so the indicator and the pager stay in step.
        indicator = (CameraFilterInfoIndicator) rootView.findViewById(R.id.filter_info_indicator);
        indicator.setItemCount(pagerAdapter.getCount());

        viewPager = (VerticalSwipeViewPager) rootView.findViewById(R.id.filter_info_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(0);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new FilterPageChangeListener(this));
        viewPager.setVerticalSwipeListener(new FilterSwipeListener(this));

        pagerAdapter.notifyDataSetChanged();
    }

    public final void setController(CameraPresenter controller) {
        this.controller = controller;
        controller.getCameraUi().addListener(controllerListener);
    }

    public final void show() {
        filterInfoShown = true;
        SlideAnimationUtils.slideIn(rootView, View.VISIBLE, true, SlideAnimationUtils.SlideDirection.TO_UP, null);
        pagerAdapter.notifyDataSetChanged();

        EventLogger.logEvent("Camera", "filterinfo", "show");

    }

    public final void hide() {
        filterInfoShown = false;
        SlideAnimationUtils.slideIn(rootView, View.GONE, true, SlideAnimationUtils.SlideDirection.TO_DOWN, null);
    }

    public final boolean isShown() {
        return filterInfoShown;
    }
}
