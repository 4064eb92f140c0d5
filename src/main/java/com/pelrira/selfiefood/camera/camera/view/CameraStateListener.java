/*
 * Reacts to camera UI events by reshaping and restyling the views held by a PreviewView. Layout
 * callbacks size the preview container for the current grid ratio and position the video progress
 * bar, the shutter effect and the black hide regions to match. Capture and release callbacks push
 * the current filter to the GL surface and animate its name. Several callbacks reload a template
 * overlay bitmap for the first GeoMark. It reads and writes only the host's package fields and
 * cameraState, so the host must be constructed and given a controller before callbacks arrive.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.camera.model.GeoMark;
import com.pelrira.selfiefood.camera.camera.model.GridRatio;

import unnamed.AlphaAnimationUtils;
import unnamed.BlurMode;
import unnamed.CameraListener;
import unnamed.ScreenUtils;
import unnamed.ThreadUtil;

final class CameraStateListener extends CameraListener {
    final PreviewView host;

    CameraStateListener(PreviewView host) {
        this.host = host;
    }

    /**
     * Applies the ratio layout without animating the hide regions, then restyles the zoom
     * controls, shows the zoom layout with a 2000 ms auto-hide and restarts the brightness bar's
     * 2000 ms hide countdown.
     */
    @Override
    public final void onShutterPressed() {
        if (this.host.cameraState.getGridRatio() == GridRatio.ONE_TO_ONE) {
            host.topGradationView.setVisibility(View.GONE);
            int widthPixels = ScreenUtils.getWidthPixels();
            // Multiplying before dividing keeps integer precision; for width 1080 this gives
            // 1080*4/3 = 1440.
            int standHeight = widthPixels * 4 / 3;
            host.container.getLayoutParams().height = standHeight;
            host.animateHideRegions(View.VISIBLE, false);
            // This is half the extra height beyond a square of side width, (1440-1080)/2 = 180 for
            // width 1080. It is doubled to 360 for TYPE_C, matching PreviewView's zero top and
            // double-height bottom hide region for that type.
            int margin = (standHeight - widthPixels) / 2;
            if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
                margin *= 2;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.videoProgress.getLayoutParams();
            layoutParams.bottomMargin = margin;
            host.videoProgress.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) host.shutterEffectView.getLayoutParams();
            // The shutter effect covers only the square: it is offset by the same half-difference
            // and sized to the width, without the TYPE_C doubling.
            shutterParams.topMargin = (standHeight - widthPixels) / 2;
            shutterParams.height = ScreenUtils.getWidthPixels();
            host.shutterEffectView.setLayoutParams(shutterParams);
        } else if (host.cameraState.getGridRatio() == GridRatio.TREE_TO_FOUR) {
            host.topGradationView.setVisibility(View.VISIBLE);
            // Same container height as the square case, but the hide regions slide away, so the
            // progress bar and shutter effect use the full height with no offsets.
            int standHeight = ScreenUtils.getWidthPixels() * 4/ 3;
            host.container.getLayoutParams().height = standHeight;
            host.animateHideRegions(View.GONE, false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.videoProgress.getLayoutParams();
            layoutParams.bottomMargin = 0;
            host.videoProgress.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) host.shutterEffectView.getLayoutParams();
            shutterParams.topMargin = 0;
            shutterParams.height = standHeight;
            host.shutterEffectView.setLayoutParams(shutterParams);
        } else if (host.cameraState.getGridRatio() == GridRatio.FULL) {
            // FULL uses width*16/9, e.g. 1920 for width 1080. The progress bar and shutter effect
            // params are not touched here, so they keep whatever the previous ratio set.
            int standHeight = ScreenUtils.getWidthPixels() * 16 / 9;
            host.container.getLayoutParams().height = standHeight;
            host.animateHideRegions(View.GONE, false);
        }
        // The height was changed on the existing LayoutParams object in place, so this request is
        // what makes the new size take effect.
        host.container.requestLayout();
        host.applyThemeDrawables();
        host.showZoomLayout(false, 2000);
        host.brightnessSeekBar.setVisibility(View.VISIBLE);
        host.brightnessSeekBar.removeCallbacks(host.hideBrightnessTask);
        host.brightnessSeekBar.postDelayed(host.hideBrightnessTask, 2000);
    }

    /**
     * Applies the camera effect at once and reapplies the filter 300 ms later through
     * FilterRefreshTask. If mirror preview was set, the flag is consumed and this one call skips
     * the filter label and blur updates.
     */
    @Override
    public final void onCaptureStarted() {
        host.surfaceView.applyEffect(host.controller.getCameraInfo());
        ThreadUtil.postDelayed(new FilterRefreshTask(this), 300);
        if (host.cameraState.isMirrorPreview()) {
            host.cameraState.setMirrorPreview(false);
            return;
        }
        FoodFilters.FilterType type = host.cameraState.getCurrentItem().filter;
        // With no filter, only its name is shown and the explanation is cleared. Otherwise the
        // icon label becomes the title and the filter name becomes the explanation.
        if (type == FoodFilters.FilterType._FILTER_no_filter) {
            host.filterNameText.setText(host.activity.getString(type.nameResId));
            host.filterExplainText.setText("");
        } else {
            host.filterNameText.setText(host.activity.getString(type.iconLabelResId));
            host.filterExplainText.setText(host.activity.getString(type.nameResId));
        }
        // The sound flag picks the slide direction of the filter name animation: left when true,
        // right when false.
        int resId = host.cameraState.sound?R.anim.swipe_left_filter:R.anim.swipe_right_filter;
        host.filterNameItem.startAnimation(AnimationUtils.loadAnimation(host.activity, resId));
        BlurMode mode1 = host.cameraState.getBlurParam().mode;
        // OFF clears the blur view's parameter. Any other mode hands the current parameter to the
        // blur view and starts its fade-out.
        if (BlurMode.OFF.equals(mode1)) {
            host.blurView.setStates(false, false);
            host.blurView.setBlurParam(null);
        } else {
            host.blurView.setStates(false, true);
            host.blurView.setBlurParam(host.cameraState.getBlurParam());
            host.blurView.startFadeOut();
        }
    }

    @Override
    public final void onCaptureFinished() {
        host.surfaceView.resetCameraInput();
    }

    /**
     * Same ratio layout as onShutterPressed but with animated hide regions. It is followed by the
     * overlay reload also used by onSoundChanged and onSettingsChanged, then the zoom control
     * restyle.
     */
    @Override
    public final void onPreviewStarted() {
        if (host.cameraState.getGridRatio() == GridRatio.ONE_TO_ONE) {
            host.topGradationView.setVisibility(View.GONE);
            int widthPixels = ScreenUtils.getWidthPixels();
            int standHeight = widthPixels * 4 / 3;
            host.container.getLayoutParams().height = standHeight;
            host.animateHideRegions(View.VISIBLE, true);
            int margin = (standHeight - widthPixels) / 2;
            if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
                margin *= 2;
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.videoProgress.getLayoutParams();
            layoutParams.bottomMargin = margin;
            host.videoProgress.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) host.shutterEffectView.getLayoutParams();
            shutterParams.topMargin = (standHeight - widthPixels) / 2;
            shutterParams.height = ScreenUtils.getWidthPixels();
            host.shutterEffectView.setLayoutParams(shutterParams);
        } else if (host.cameraState.getGridRatio() == GridRatio.TREE_TO_FOUR) {
            host.topGradationView.setVisibility(View.VISIBLE);
            int standHeight = ScreenUtils.getWidthPixels() * 4/ 3;
            host.container.getLayoutParams().height = standHeight;
            host.animateHideRegions(View.GONE, true);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.videoProgress.getLayoutParams();
            layoutParams.bottomMargin = 0;
            host.videoProgress.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) host.shutterEffectView.getLayoutParams();
            shutterParams.topMargin = 0;
            shutterParams.height = standHeight;
            host.shutterEffectView.setLayoutParams(shutterParams);
        } else if (host.cameraState.getGridRatio() == GridRatio.FULL) {
            int standHeight = ScreenUtils.getWidthPixels() * 16 / 9;
            host.container.getLayoutParams().height = standHeight;
            host.animateHideRegions(View.GONE, true);
        }
        host.container.requestLayout();

        // The overlay changes only when a first GeoMark exists with all its templates.
        // overlayEnabled then mirrors filterAvailable, and a bitmap is loaded only while that flag
        // is true, so a disabled overlay keeps its last bitmap.
        if (host.cameraState.hasFilters()) {
            GeoMark mark = host.cameraState.firstFilter();
            if (mark.hasAllTemplates()) {
                host.surfaceView.overlayEnabled = host.cameraState.filterAvailable;
                if (host.cameraState.hasFilters() && host.cameraState.filterAvailable) {
                    Bitmap bitmap = null;
                    if (host.cameraState.getGridRatio() == GridRatio.ONE_TO_ONE) {
                        bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_1_1));
                    } else {
                        // Non-square ratios pick the template by burstCount: 90 or 270 select
                        // T_4_3, and any other value selects T_3_4.
                        if (host.cameraState.burstCount == 90 || host.cameraState.burstCount == 270) {
                            bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_4_3));
                        } else {
                            bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_3_4));
                        }
                    }
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
                    // that null is passed to the surface unchanged.
                    host.surfaceView.setOverlayBitmap(bitmap);
                }
            }
        }
        host.applyThemeDrawables();
    }

    /**
     * Performs the same blur view update as the end of onCaptureStarted, without touching the
     * filter label.
     */
    @Override
    public final void onFilterChanged() {
        BlurMode blurMode = host.cameraState.getBlurParam().mode;
        if (BlurMode.OFF.equals(blurMode)) {
            host.blurView.setStates(false, false);
            host.blurView.setBlurParam(null);
        } else {
            host.blurView.setStates(false, true);
            host.blurView.setBlurParam(host.cameraState.getBlurParam());
            host.blurView.startFadeOut();
        }
    }

    /**
     * The value is shown in timerText: 0 fades the text out, and any other value is printed with
     * %d and faded in.
     */
    @Override
    public final void onZoomChanged(int timerValue) {
        if (timerValue == 0) {
            AlphaAnimationUtils.setVisibleWithFade(host.timerText, View.GONE, true);
        } else {
            String str = String.format("%d", timerValue);
            host.timerText.setText(str);
            AlphaAnimationUtils.setVisibleWithFade(host.timerText, View.VISIBLE, true);
        }
    }

    /**
     * A flash change hides the timer text whatever its current value.
     */
    @Override
    public final void onFlashChanged() {
        AlphaAnimationUtils.setVisibleWithFade(host.timerText, View.GONE, true);
    }

    /**
     * PreviewView.hideLoading clears autoExposure, cancels the pending loading task and hides the
     * loading layout.
     */
    @Override
    public final void onUpdate() {
        host.hideLoading();
    }

    /**
     * First repeats FilterRefreshTask's surface update at once, skipped when the surface is null.
     * Then it updates the filter label and animation as onCaptureStarted does, but with no mirror
     * check.
     */
    @Override
    public final void onCameraReleased() {
        FoodFilters.FilterType filterType = host.cameraState.getCurrentItem().filter;
        if (host.surfaceView != null) {
            host.surfaceView.setFrontCamera(host.controller.isFrontCamera());
            host.surfaceView.setFilter(host.activity, filterType);
        }
        FoodFilters.FilterType type = host.cameraState.getCurrentItem().filter;
        if (type == FoodFilters.FilterType._FILTER_no_filter) {
            host.filterNameText.setText(host.activity.getString(type.nameResId));
            host.filterExplainText.setText("");
        } else {
            host.filterNameText.setText(host.activity.getString(type.iconLabelResId));
            host.filterExplainText.setText(host.activity.getString(type.nameResId));
        }
        int resId = host.cameraState.sound?R.anim.swipe_left_filter:R.anim.swipe_right_filter;
        host.filterNameItem.startAnimation(AnimationUtils.loadAnimation(host.activity, resId));
    }

    @Override
    public final void onFilterSelected() {
        // TYPE_A leaves the zoom layout's margin unchanged. Otherwise the bottom margin is the
        // preview height for TYPE_C (0 for other types), plus the preview width when HDR is
        // enabled; e.g. a non-TYPE_C preview with HDR gets just the width.
        if (CameraMode.detectPreviewType() != CameraMode.TYPE_A) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) host.zoomLayout.getLayoutParams();
            int margin;
            if (CameraMode.detectPreviewType() == CameraMode.TYPE_C) {
                CameraMode.detectPreviewType();
                margin = CameraMode.getPreviewHeight();
            } else {
                margin = 0;
            }
            if (host.cameraState.isHdrEnabled()) {
                CameraMode.detectPreviewType();
                margin += CameraMode.getPreviewWidth();
            }
            layoutParams.bottomMargin = margin;
            host.zoomLayout.setLayoutParams(layoutParams);
        }
        host.applyThemeDrawables();
    }

    @Override
    public final void onFilterStateChanged() {
        // This only hides the zoom layout; turning HDR off does not show it again here.
        boolean hdrEnable = host.cameraState.isHdrEnabled();
        if (hdrEnable) {
            host.zoomLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onRecordingStarted() {
        // While touch is locked, both hide regions get a fixed opaque color instead of white.
        if (host.cameraState.isTouchLocked()) {
            host.topHideRegion.setBackgroundColor(0xfffdee47);
            host.bottomHideRegion.setBackgroundColor(0xfffdee47);
        } else {
            host.topHideRegion.setBackgroundColor(Color.WHITE);
            host.bottomHideRegion.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public final void onRecordingStopped() {
        // Restarts the brightness bar's two-second hide countdown, cancelling any pending one
        // first.
        host.brightnessSeekBar.setVisibility(View.VISIBLE);
        host.brightnessSeekBar.removeCallbacks(host.hideBrightnessTask);
        host.brightnessSeekBar.postDelayed(host.hideBrightnessTask, 2000);
    }

    /**
     * Repeats onPreviewStarted's overlay reload, with the same conditions and template choice.
     */
    @Override
    public final void onSoundChanged() {
        if (host.cameraState.hasFilters()) {
            GeoMark mark = host.cameraState.firstFilter();
            if (mark.hasAllTemplates()) {
                host.surfaceView.overlayEnabled = host.cameraState.filterAvailable;
                if (host.cameraState.hasFilters() && host.cameraState.filterAvailable) {
                    Bitmap bitmap = null;
                    if (host.cameraState.getGridRatio() == GridRatio.ONE_TO_ONE) {
                        bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_1_1));
                    } else {
                        if (host.cameraState.burstCount == 90 || host.cameraState.burstCount == 270) {
                            bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_4_3));
                        } else {
                            bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_3_4));
                        }
                    }
                    host.surfaceView.setOverlayBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Performs the same overlay reload as onSoundChanged.
     */
    @Override
    public final void onSettingsChanged() {
        if (host.cameraState.hasFilters()) {
            GeoMark mark = host.cameraState.firstFilter();
            if (mark.hasAllTemplates()) {
                host.surfaceView.overlayEnabled = host.cameraState.filterAvailable;
                if (host.cameraState.hasFilters() && host.cameraState.filterAvailable) {
                    Bitmap bitmap = null;
                    if (host.cameraState.getGridRatio() == GridRatio.ONE_TO_ONE) {
                        bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_1_1));
                    } else {
                        if (host.cameraState.burstCount == 90 || host.cameraState.burstCount == 270) {
                            bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_4_3));
                        } else {
                            bitmap = BitmapFactory.decodeFile(mark.getTemplatePath(GeoMark.AspectRatio.T_3_4));
                        }
                    }
                    host.surfaceView.setOverlayBitmap(bitmap);
                }
            }
        }
    }
}
