/*
 * Frame layout that shows a video in edit mode: a still preview image stacked with a GL surface
 * renderer, plus an ExoPlayerImpl player. bindModel shows the preview bitmap, sizes both views to
 * a screen-wide box, opens the selected item's video from position 0 and then calls the preview
 * callback. clearRender reverses that. onResume and onPause forward to the renderer, onPause also
 * releases the player, and render requests go through the renderer's event queue.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.utils.StringUtils;

import unnamed.DeviceInfo;
import unnamed.EditListenerHub;
import unnamed.EditState;
import unnamed.BasePlayer;
import unnamed.ExoPlayerImpl;

public class VideoEndEditLayout extends FrameLayout implements EndEditView {

    ExoPlayerImpl videoPlayer;

    ImageView centerEditImage;
    public GLVideoSurfaceRenderer renderer;

    /**
     * Path of the bound video. It is empty when nothing is bound and is reset by clearRender.
     */
    String videoPath = "";

    private Handler handler = new Handler(Looper.getMainLooper());

    private BottomShareTouchListener touchListener;

    /**
     * One listener object, attached again on every loadVideo call.
     */
    private BasePlayer.PlayerListener playerListener = new PlayerStateListener(this);

    EditState model;

    // Always starts playback from the beginning; the position argument is not used.
    static void loadVideoFromStart(VideoEndEditLayout layout, String source, int pos) {
        layout.loadVideo(source, 0);
    }

    /**
     * Both constructors inflate the layout before init, because init looks up the image and
     * renderer views inside it.
     */
    public VideoEndEditLayout(Context context) {
        super(context);
        inflate(getContext(), R.layout.video_end_edit_layout, this);
        init();
    }

    public VideoEndEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.video_end_edit_layout, this);
        init();

    }

    public void setModel(EditState model) {
        this.model = model;
    }

    @Override
    public final void onResume() {
        renderer.onResumeWithCallback(new LayoutReadyCallback(this));
    }

    @Override
    public final void onPause() {
        // The player is released on pause. Playback returns only through a later loadVideo call,
        // such as the one in bindModel.
        videoPlayer.release();
        renderer.onPause();
    }

    private void init() {
        videoPlayer = new ExoPlayerImpl(getContext());
        centerEditImage = (ImageView) findViewById(R.id.video_end_center_edit_image_view);

        renderer = (GLVideoSurfaceRenderer) findViewById(R.id.video_end_glVideoSurfaceRenderer);
        renderer.setGlSurfaceListener(new SurfaceReadyCallback(this));
        renderer.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        // In RENDERMODE_WHEN_DIRTY the surface draws only when asked, so the requestRender calls
        // drive every frame.
        renderer.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        renderer.requestRender();
    }

    @Override
    public final void requestRender() {
        // queueEvent runs the request on the renderer's GL thread instead of the caller's thread.
        renderer.queueEvent(new RenderRequestRunnable(this));
    }

    /**
     * Sets only the heights; bindModel later overwrites both width and height of these views.
     */
    public void setCtrlsHeight(int ctrlsHeight) {
        renderer.getLayoutParams().height = ctrlsHeight;
        centerEditImage.getLayoutParams().height = ctrlsHeight;
    }


    @Override
    public void setFilter(Activity activity, FoodFilters.FilterType filter) {
        renderer.setFilter(activity,filter);
    }

    @Override
    public final void release() {
        // Stops and releases only an active player, so release does nothing to an idle one.
        if (videoPlayer != null && videoPlayer.isActive()) {
            videoPlayer.stop();
            videoPlayer.release();
        }
    }

    @Override
    public final void bindModel(EditState model, FilterRenderer.OnPreviewReadyListener callback) {
        centerEditImage.setImageBitmap(model.getPreviewBitmap());
        centerEditImage.setVisibility(VISIBLE);
        renderer.setVisibility(VISIBLE);

        // Fit the bitmap into a box as wide as the screen and at most 4:3 tall
        int bmpWidth = model.getPreviewBitmap().getWidth();
        int bmpHeight = model.getPreviewBitmap().getHeight();
        int displayWidth = DeviceInfo.getMinScreenSize();
        int displayHeight = DeviceInfo.getMinScreenSize() * 4 / 3;
        // For example, with a 1080 px minimum screen size the box is 1080x1440. A 1000x2000 bitmap
        // gives resizedHeight 2160 > 1440, so width becomes 1440/2160*1080 = 720 and the views are
        // 720x1440. A 1920x1080 bitmap gives 607, which becomes the height, for 1080x607.
        int resizedHeight = (int) ((float)displayWidth / bmpWidth * bmpHeight);
        if (resizedHeight > displayHeight) {
            displayWidth = (int) ((float)displayHeight / (float)resizedHeight * displayWidth);
        } else {
            displayHeight = resizedHeight;
        }

        setViewSize(centerEditImage.getLayoutParams(), displayWidth, displayHeight);
        setViewSize(renderer.getLayoutParams(), displayWidth, displayHeight);

        // The callback runs right after loadVideo returns, whether or not the video was actually
        // opened.
        videoPath = model.getSelectedItem().path;
        loadVideo(videoPath, 0);

        callback.onPreviewReady();
    }

    private static void setViewSize(ViewGroup.LayoutParams params, int width, int height) {
        params.height = height;
        params.width = width;
    }

    /**
     * Returns early on an empty source or when the player reports it cannot play. Otherwise it
     * clears pending draws, keeps the screen on, opens the source, seeks to pos and only then
     * attaches the listener.
     */
    final void loadVideo(String source, int pos) {
        if (StringUtils.isEmpty(source))
            return;
        if (!videoPlayer.isPlayable())
            return;
        renderer.drawQueue.clear();
        setKeepScreenOn(true);
        videoPlayer.openUrl(source);
        videoPlayer.seekTo(pos);
        videoPlayer.setListener(playerListener);
    }

    /**
     * Reverses bindModel: it releases the player, clears and hides both views, forgets the path
     * and lets the screen turn off again.
     */
    @Override
    public final void clearRender() {
        release();
        centerEditImage.setImageBitmap(null);
        centerEditImage.setVisibility(GONE);
        renderer.setVisibility(GONE);
        videoPath = "";
        setKeepScreenOn(false);
    }

    @Override
    public FilterRenderer getPhotoEndGLSurfaceRenderer() {
        // Always returns null, so callers of this interface method must handle null.
        return null;
    }

    @Override
    public final void attachTouchListener(Activity activity, EditState model, EditListenerHub hub, View touchView) {
        // Touch handling is attached only in FILTER_MODE or LUX_MODE; in other modes touchView
        // keeps its existing listener. The BottomShareTouchListener is created once, with the
        // first activity, hub and model passed, and reused after that.
        if (model.getMode() == EditState.EditMode.FILTER_MODE || model.getMode() == EditState.EditMode.LUX_MODE) {
            if (touchListener == null) {
                touchListener = new BottomShareTouchListener(activity, hub, model);
            }
            touchView.setOnTouchListener(touchListener);
        }
    }
}
