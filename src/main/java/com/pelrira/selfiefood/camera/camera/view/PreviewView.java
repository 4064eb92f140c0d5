/*
 * Owns the camera preview screen's views: the constructor looks them up and wires seek bars, zoom
 * buttons and reactive CameraState streams to small listener classes in this package. Those
 * listeners and CameraStateListener change the package fields directly. setController must be
 * called after construction and before pause or any user input, because it registers the camera
 * listener, installs the touch handler and supplies the controller that zoom and pause code read.
 * Lifecycle methods forward to the GL surface, and delayed Runnables auto-hide the zoom layout,
 * brightness bar, loading layout and shutter effect.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.CameraState;
import com.pelrira.selfiefood.camera.camera.model.FlashMode;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;
import com.pelrira.selfiefood.camera.camera.widget.CustomSeekBar;
import com.pelrira.selfiefood.camera.camera.widget.SnapSeekListener;
import com.pelrira.selfiefood.camera.camera.widget.TakeGridGuideView;
import com.pelrira.selfiefood.camera.camera.widget.VideoProgress;
import com.pelrira.selfiefood.camera.gallery.galleryend.widget.BlurOutFocusView;

import unnamed.AppSettings;
import unnamed.BitmapLayout;
import unnamed.CameraListener;
import unnamed.CameraPresenter;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.SlideAnimationUtils;

public final class PreviewView {
    private static final Logger LOG = LoggerFactory.DEFAULT;
    public ViewGroup container;
    CameraPresenter controller;
    /**
     * Created with the object but registered with the camera UI only in setController, so no
     * camera callbacks reach this view before then.
     */
    private CameraListener cameraStateListener = new CameraStateListener(this);
    CameraState cameraState;
    View loadingLayout;
    ImageView loadingProgress;
    Activity activity;
    GLSurfaceRenderer surfaceView;
    View zoomLayout;
    View topHideRegion;
    View bottomHideRegion;
    CustomSeekBar brightnessSeekBar;
    private CameraTouchListener touchHandler;
    SeekBar zoomSeekBar;
    private ImageView zoomUpButton;
    private ImageView zoomDownButton;
    View filterNameItem;
    TextView filterNameText;
    TextView filterExplainText;

    VideoProgress videoProgress;
    TextView timerText;
    /**
     * 滤镜失焦效果
     */
    BlurOutFocusView blurView;
    View shutterEffectView;
    TakeGridGuideView gridGuideView;

    // 顶部渐变
    View topGradationView;
    /**
     * showZoomLayout shares this one instance, so each call can cancel the pending fade-out before
     * scheduling another.
     */
    Runnable hideZoomTask = new HideZoomRunnable(this);

    public PreviewView(Activity activity, ViewGroup root, CameraState animState) {
        this.activity = activity;
        this.cameraState = animState;
        container = root;
        loadingLayout = root.findViewById(R.id.take_camera_loading_layout);
        loadingProgress = (ImageView) root.findViewById(R.id.take_camera_loading_progress);
        surfaceView = (GLSurfaceRenderer) root
                .findViewById(R.id.take_camera_surface_view);
        // These GLSurfaceView debug flags turn on GL error checking and GL call logging for this
        // surface.
        surfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR
                | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        surfaceView.setVisibility(View.VISIBLE);
        // The surface renders only on request; requestRender asks for the first frame.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.requestRender();
        // 上下两个黑色分区
        topHideRegion = container.findViewById(R.id.one_to_one_hide_region_top);
        bottomHideRegion = container.findViewById(R.id.one_to_one_hide_region_bottom);
        // TYPE_C puts the whole 2*margin hide height at the bottom; other types split it evenly
        // between top and bottom.
        int margin = CameraState.getPreviewMargin();
        if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
            topHideRegion.getLayoutParams().height = 0;
            bottomHideRegion.getLayoutParams().height = 2 * margin;
        } else {
            topHideRegion.getLayoutParams().height = margin;
            bottomHideRegion.getLayoutParams().height = margin;
        }
        // 初始化亮度水平
        brightnessSeekBar = (CustomSeekBar) root.findViewById(R.id.take_camera_brightness_seekbar);
        // The range is 0..40 with 20 as neutral. The initial progress inverts
        // BrightnessSeekListener's formula, e.g. blurAmount 0.5 gives 20 + 10 = 30, and the int
        // cast drops fractions, so 0.33 gives 26.
        brightnessSeekBar.setMax(40);
        int progress = 20 + (int) (cameraState.blurAmount * 10 * 2);
        brightnessSeekBar.setProgress(progress, false);
        brightnessSeekBar.setLabelVisible(false);
        // BrightnessSeekListener receives the bar's events through a SnapSeekListener configured
        // with 20 and 1.
        SnapSeekListener snapSeekListener = new SnapSeekListener(new BrightnessSeekListener(this));
        snapSeekListener.setSnapConfig(20, 1);
        brightnessSeekBar.setOnSeekBarChangeListener(snapSeekListener);
        // 初始化Zoom
        zoomLayout = root.findViewById(R.id.take_camera_zoom_layout);
        // For TYPE_C the zoom layout is lifted by the bottom bar height.
        if (CameraMode.TYPE_C == CameraMode.detectPreviewType()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) zoomLayout.getLayoutParams();
            params.bottomMargin = CameraMode.getBottomBarHeight();
        }
        zoomSeekBar = (SeekBar) root.findViewById(R.id.take_camera_zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
        zoomUpButton = (ImageView) root.findViewById(R.id.take_camera_zoom_up);
        zoomUpButton.setOnClickListener(ZoomUpClickListener.create(this));
        zoomDownButton = (ImageView) root.findViewById(R.id.take_camera_zoom_down);
        zoomDownButton.setOnClickListener(ZoomDownClickListener.create(this));
        // previewCount values set the zoom bar's maximum. exposureValue drops its first emission,
        // so only later values move the bar and pop up the zoom layout.
        animState.previewCount.subscribe(ZoomMaxConsumer.of(this));
        animState.exposureValue.asObservable().skip(1).subscribe(ZoomProgressConsumer.of(this));
        // 初始化filter显示UI
        filterNameItem = root.findViewById(R.id.take_filter_name_item_view);
        filterNameText = (TextView) root.findViewById(R.id.take_filter_name_text_view);
        filterExplainText = (TextView) root.findViewById(R.id.take_filter_name_text_explain_view);
        // 初始化视频进度条
        videoProgress = (VideoProgress) root.findViewById(R.id.take_video_record_progress);
        videoProgress.setMax(60 * 1000);
        timerText = (TextView) root.findViewById(R.id.take_picture_timer_text_view);
        timerText.setShadowLayer(BitmapLayout.dpToPx(3), 0, 0, Color.parseColor("#26000000"));
        timerText.setVisibility(View.GONE);
        // blur view
        blurView = (BlurOutFocusView) root.findViewById(R.id.take_camera_blur_focus_view);
        // shutter effect
        shutterEffectView = container.findViewById(R.id.take_shutter_effect_view);
        // grid guide view
        gridGuideView = (TakeGridGuideView) container.findViewById(R.id.take_grid_guide_view);
        // top gradation view
        topGradationView = container.findViewById(R.id.top_view_gradation);

        // awbLock drives the grid guide: true shows it and false hides it. onResume also sets this
        // view from the grid setting, so whichever runs last decides.
        animState.awbLock.map(BooleanToVisibilityMapper.getInstance()).subscribe(GridGuideVisibilityConsumer.of(this));
    }

    /**
     * useLock true cancels the pending hide so the layout stays up; false restarts the hide after
     * delay ms. Removing before posting keeps at most one hide pending.
     */
    final void showZoomLayout(boolean useLock, int delay) {
        zoomLayout.setVisibility(View.VISIBLE);
        if ((useLock)) {
            zoomLayout.removeCallbacks(hideZoomTask);
        } else {
            zoomLayout.removeCallbacks(hideZoomTask);
            zoomLayout.postDelayed(hideZoomTask, (long) delay);
        }
    }

    /**
     * The black set is used for 1:1 without HDR, and for 1:1 on TYPE_A even with HDR; otherwise
     * the normal set is used. The normal set gets a right padding of 83 dp with filters and 28 dp
     * without. The black set gets 28 dp with filters and leaves padding unchanged without filters.
     */
    final void applyThemeDrawables() {
        boolean isOneToOne = cameraState.getGridRatio() == GridRatio.ONE_TO_ONE;
        boolean useBlack1by1 = isOneToOne
                ? !cameraState.isHdrEnabled() : false;
        if (isOneToOne && CameraMode.detectPreviewType() == CameraMode.TYPE_A) {
            useBlack1by1 = true;
        }
        if (useBlack1by1) {
            Drawable thumb = activity.getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
            zoomSeekBar.setThumb(thumb);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.filter_power_black);
            zoomSeekBar.setProgressDrawable(drawable);
            zoomUpButton.setImageResource(R.drawable.zoom_image_scale_up_black);
            zoomDownButton.setImageResource(R.drawable.zoom_image_scale_down_black);
            if (cameraState.hasFilters()) {
                zoomLayout.setPadding(BitmapLayout.dpToPx(28), 0, BitmapLayout.dpToPx(28), 0);
            }
        } else {
            Drawable thumb1 = activity.getResources().getDrawable(R.drawable.filter_handle_slider_strength);
            zoomSeekBar.setThumb(thumb1);
            Drawable drawable1 = activity.getResources().getDrawable(R.drawable.filter_power);
            zoomSeekBar.setProgressDrawable(drawable1);
            zoomUpButton.setImageResource(R.drawable.zoom_image_scale_up);
            zoomDownButton.setImageResource(R.drawable.zoom_image_scale_down);
            if (cameraState.hasFilters()) {
                zoomLayout.setPadding(BitmapLayout.dpToPx(28), 0, BitmapLayout.dpToPx(83), 0);
            } else {
                zoomLayout.setPadding(BitmapLayout.dpToPx(28), 0, BitmapLayout.dpToPx(28), 0);
            }
        }

    }

    public final void refreshTheme() {
        this.applyThemeDrawables();
    }

    /**
     * Must run before zoom input, pause or touch: listeners and onPause read controller, and the
     * camera listener and touch handler are installed only here.
     */
    public final void setController(CameraPresenter p) {
        controller = p;
        if (surfaceView != null) {
            surfaceView.setController(p);
        }

        controller.getCameraUi().addListener(cameraStateListener);
        touchHandler = new CameraTouchListener(activity, cameraState, controller, this);
        container.setOnTouchListener(touchHandler);
    }

    public final void onResume() {
        // Sets the current blur parameter to itself, so whatever setBlurParam does runs again on
        // resume.
        cameraState.setBlurParam(cameraState.getBlurParam());
        surfaceView.onResume();
        boolean isShowGrid = AppSettings.getInstance().getCameraGrid();
        // Grid visibility follows the app setting each time the screen resumes.
        gridGuideView.setVisibility(isShowGrid ? View.VISIBLE : View.GONE);
    }

    public final void onPause() {
        this.surfaceView.onPause();
        // Flash is forced OFF on pause, and camera UI listeners are notified of the change.
        cameraState.setFlashMode(FlashMode.OFF);
        controller.getCameraUi().notifyFlashChanged();
    }

    public final void onStart() {
        surfaceView.pausePreview();
    }

    public final void onStop() {
        surfaceView.resumePreview();
    }

    /**
     * VISIBLE slides the top region down and the bottom region up; any other value slides them the
     * opposite ways, each with duration 150. animate is passed through: false from
     * onShutterPressed, true from onPreviewStarted.
     */
    final void animateHideRegions(int visibility, boolean animate) {
        if (visibility == View.VISIBLE) {
            SlideAnimationUtils.slideInWithDuration(topHideRegion, visibility, animate, SlideAnimationUtils.SlideDirection.TO_DOWN, null, 150);
            SlideAnimationUtils.slideInWithDuration(bottomHideRegion, visibility, animate, SlideAnimationUtils.SlideDirection.TO_UP, null, 150);
        } else {
            SlideAnimationUtils.slideInWithDuration(topHideRegion, visibility, animate, SlideAnimationUtils.SlideDirection.TO_UP, null, 150);
            SlideAnimationUtils.slideInWithDuration(bottomHideRegion, visibility, animate, SlideAnimationUtils.SlideDirection.TO_DOWN, null, 150);
        }
    }

    /**
     * Pending for 1000 ms after showLoading; hideLoading cancels it.
     */
    private Runnable hideLoadingTask = new ProgressAnimStarter(this);

    /**
     * Sets autoExposure and schedules hideLoadingTask; it does not change loadingLayout's
     * visibility itself.
     */
    public final void showLoading() {
        cameraState.autoExposure = true;
        loadingLayout.postDelayed(hideLoadingTask, 1000L);
    }

    /**
     * removeCallbacks does nothing when no task is pending, so this works whether or not
     * showLoading ran.
     */
    public final void hideLoading() {
        cameraState.autoExposure = false;
        loadingLayout.removeCallbacks(hideLoadingTask);
        loadingLayout.setVisibility(View.GONE);
    }

    public final GLSurfaceRenderer getSurfaceView() {
        return surfaceView;
    }

    /**
     * Each call posts a new IndicatorHider 150 ms after showing the shutter effect view.
     */
    public final void showShutterEffect() {
        shutterEffectView.setVisibility(View.VISIBLE);
        shutterEffectView.postDelayed(new IndicatorHider(this), 150);
    }

    /**
     * BrightnessSeekListener and CameraStateListener post this with a 2000 ms delay, each time
     * right after removeCallbacks, so only one hide is pending.
     */
    Runnable hideBrightnessTask = new ViewHideTask(this);

}
