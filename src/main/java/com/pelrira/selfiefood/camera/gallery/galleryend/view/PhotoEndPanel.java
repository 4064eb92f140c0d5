/*
 * Center panel of the photo end screen: it builds the photo pager and the edit layout over one
 * shared EditState and switches between them with loading and save indicators. setController
 * attaches PhotoEndControllerListener to the controller hub, which then drives the pager from
 * model events. PageChangeListener and SwipeDownListener also call the controller, so
 * setController must run before onResume and before any swipes. Loading uses a 500 ms delayed task
 * gated by the loading flag, and saving uses a popup dismissed 1.5 s after completion if the
 * saving flag is still set.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.ProgressDialog;

import unnamed.BitmapLayout;
import unnamed.EditListener;
import unnamed.EditListenerHub;
import unnamed.EditState;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.ScreenUtils;
import unnamed.ThreadUtil;

public final class PhotoEndPanel {
    protected static final Logger LOG = LoggerFactory.DEFAULT;

    PhotoEndViewPager    viewPager;
    public PhotoPagerAdapter adapter;
    // pager 左右滑动切换图片监听器
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    View                 emptyView;

    final EditState          model;
    final Activity           activity;
    GalleryEndEditLayout  editLayout;
    final View               pagerLayout;
    final View               rootView;
    View loadingLayout;
    ImageView loadingProgress;
    /**
     * Read by LoadingAnimationTask; only showLoading and hideLoading change it.
     */
    boolean loading = false;
    EditListenerHub controller;
    ProgressDialog progressPopup;
    /**
     * Set by showSaveProgress and cleared by SaveDoneDismissTask when it dismisses the popup.
     */
    boolean          saving = false;
    private Runnable loadingRunnable = new LoadingAnimationTask(this);
    private Runnable saveDoneRunnable = new SaveDoneDismissTask(this);
    EditListener controllerListener = new PhotoEndControllerListener(this);

    public PhotoEndPanel(Activity activity, View rootView, EditState model) {
        this.activity = activity;
        this.model = model;

        this.rootView = rootView;
        pagerLayout = rootView.findViewById(R.id.photoend_center_pager_layout);
        editLayout = (GalleryEndEditLayout) rootView.findViewById(R.id.photoend_center_edit_layout);
        // The edit layout is initialized before the adapter and pager are built.
        editLayout.initialize(model, this.activity, rootView);

        View pagerLayout = this.pagerLayout;
        // 初始化adapter
        adapter = new PhotoPagerAdapter(this.activity, this.model);
        adapter.setItems(this.model.getItems());
        viewPager = (PhotoEndViewPager) pagerLayout.findViewById(R.id.photoend_center_viewpager);
        viewPager.setAdapter(adapter);
        // 设置页间距
        viewPager.setPageMargin(BitmapLayout.dpToPx(0f));
        // 设置当前选中的item
        viewPager.setCurrentItem(this.model.getSelectedIndex());

        viewPager.setVerticalSwipeListener(new SwipeDownListener(this));
        viewPager.setModel(this.model);

        emptyView = pagerLayout.findViewById(R.id.photoend_center_empty_view);

        loadingLayout = this.rootView.findViewById(R.id.photoend_center_loading_layout);
        loadingProgress = (ImageView) this.rootView.findViewById(R.id.photoend_center_loading_progress);

        progressPopup = new ProgressDialog(this.activity);
        // Each blur-toggle emission animates the background of every page attached to the pager.
        model.blurToggle.asObservable().subscribe(RefreshCallback.create(this));
    }

    public final void setController(EditListenerHub controller) {
        this.controller = controller;
        // Registers the model-event listener and links the edit layout and the edit controller to
        // this hub.
        controller.addListener(controllerListener);
        this.editLayout.setPhotoEndController(controller);
        controller.getEditController().setEndEditView(this.editLayout);
    }

    public final void onResume() {
        // An empty model marks itself adjusted and exits through the controller, but the page
        // listener below is still registered.
        if (model.isEmpty()) {
            model.markAdjusted(true);
            controller.closeOrReturn();
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        editLayout.onResume();
    }

    public final void onPause() {
        // The page listener is removed and holders are recycled, so nothing reacts to pager events
        // while paused.
        viewPager.onPause();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.recycleHolders();
        editLayout.onPause();
    }

    public static void onDestroyView() {
    }

    public final void showLoading() {
        loading = true;
        loadingProgress.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading_img));
        // The indicator appears only if loading is still set after 500 ms; if hideLoading runs at
        // 300 ms, the callback is removed and no spinner shows.
        loadingLayout.postDelayed(loadingRunnable, 500L);
    }

    public final void hideLoading() {
        loading = false;
        // Stops the spin and cancels a pending start, so a later showLoading starts from a clean
        // state.
        loadingProgress.clearAnimation();
        loadingLayout.removeCallbacks(loadingRunnable);
        loadingLayout.setVisibility(View.GONE);
    }

    public final void showSaveProgress() {
        saving = true;
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.take_progress_anim);
        progressPopup.show();
        ImageView progressImageView = progressPopup.getProgressImageView();
        // Sets the spinner's bottom margin to the screen height left below a 4:3 area as wide as
        // the screen. On a 1080x1920 screen, size is 1440 and the margin is 480.
        int size = ScreenUtils.getWidthPixels() * 4 / 3;
        int windowHeight = ScreenUtils.getHeightPixels();
        int space = windowHeight - size;
        ((RelativeLayout.LayoutParams) progressImageView.getLayoutParams()).bottomMargin = space;
        progressImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading_img));
        progressImageView.startAnimation(animation);
    }

    public final void showSaveDone() {
        ImageView progressImageView = progressPopup.getProgressImageView();
        ((RelativeLayout.LayoutParams) progressImageView.getLayoutParams()).bottomMargin = 0;
        progressImageView.clearAnimation();
        progressImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.edit_save_done));
        // After 1.5 s the popup closes only if the saving flag is still set.
        ThreadUtil.postDelayed(saveDoneRunnable, 1500L);
    }

    public final void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public final EndEditLayoutSwitcher getEndEditLayoutManager() {
        return editLayout.getEndEditLayoutManager();
    }
}
