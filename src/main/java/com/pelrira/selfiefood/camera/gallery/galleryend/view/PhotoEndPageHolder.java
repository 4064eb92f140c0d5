/*
 * Holds the views of one pager page and drives either a still image or a video on it. bind
 * prepares a video page: it creates a player, loads the scene frame into a PinchImageView and
 * wires the surface and click listeners. loadImage prepares a still-image page instead. Playback
 * runs through startVideo, pauseVideo, stopVideo and release, which toggle the play and pause
 * buttons and keep-screen-on. A single pending visibility task, cancelled and replaced on each
 * delayed request, hides the still image 300 ms after playback starts or restores it later.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;

import unnamed.BasePlayer;
import unnamed.ScreenUtils;
import unnamed.EditState;
import unnamed.ExoPlayerImpl;
import unnamed.GlideConfigModule;
import unnamed.ThreadUtil;
import unnamed.MediaItem;

public final class PhotoEndPageHolder {
    View           itemView;
    public PinchImageView imageView;
    public ImageView      playButton;
    public ImageView      pauseButton;
    /**
     * Adapter index of this page, fixed at construction and written into the image view's position
     * tag.
     */
    private int  position;
    TextureView videoView;
    EditState model;
    /**
     * startVideo does nothing while this is null.
     */
    Surface    surface;
    private MediaItem videoSource;
    private PinchImageView.OnScaleChangeListener pinchListener;
    private Context context;
    ExoPlayerImpl player;
    Activity activity;
    public View background;
    /**
     * Path given to bind; Glide loads it as the still frame shown over the video.
     */
    String scene;

    // 按屏幕尺寸等比缩放视频与图片的显示区域
    static void fitVideoSize(PhotoEndPageHolder holder, int videoWidth, int videoHeight) {
        // Fits the content to the screen width, then to the height if it is too tall. On a
        // 1080x1920 screen, a 1920x1080 video gives 1080x607; a 720x1440 video first gives a
        // height of 2160, so the width shrinks to 960 and the result is 960x1920. Expects positive
        // video dimensions.
        int width = ScreenUtils.getWidthPixels();
        int height = ScreenUtils.getHeightPixels();
        int scaledHeight = (int) ((float) width / videoWidth * videoHeight);
        if (scaledHeight > height) {
            width = (int) ((float) height / scaledHeight * width);
        } else {
            height = scaledHeight;
        }
        setLayoutSize(holder.videoView.getLayoutParams(), width, height);
        setLayoutSize(holder.imageView.getLayoutParams(), width, height);
    }

    static void startVideo(PhotoEndPageHolder holder, String path) {
        // Playback needs the texture surface. release() shows the still image at once, and the
        // last call hides it again after 300 ms, so the image stays visible through that delay.
        if (holder.surface != null) {
            holder.playButton.setVisibility(View.GONE);
            holder.release();
            // Keeps the screen on during playback; showPlayButton clears it again.
            holder.itemView.setKeepScreenOn(true);
            holder.player.setSurface(holder.surface);
            holder.player.openUrl(path);
            holder.player.setListener(holder.playerListener);
            holder.setImageShown(false, true);
        }
    }

    static void resetPlayButton(PhotoEndPageHolder holder, boolean ignored) {
        holder.setPlayButtonVisible(true);
    }

    PhotoEndPageHolder(Activity activity, View itemView, MediaItem videoSource, int index,
                       PinchImageView.OnScaleChangeListener pinchListener) {
        // Only looks up the item's child views and stores its inputs; no player exists until bind
        // runs.
        this.itemView = itemView;
        background = itemView.findViewById(R.id.photoend_pager_item_bg_view);
        imageView = (PinchImageView) itemView.findViewById(R.id.photoend_pager_item_image_view);
        playButton = (ImageView) itemView.findViewById(R.id.photoend_pager_item_video_play_btn);
        pauseButton = (ImageView) itemView.findViewById(R.id.photoend_pager_item_video_pause_btn);
        videoView = (TextureView) itemView.findViewById(R.id.photoend_pager_item_video_view);
        this.videoSource = videoSource;
        this.pinchListener = pinchListener;
        position = index;
        context = itemView.getContext();
        this.activity = activity;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Both listeners are created once per holder; the click listener is shared by the video view
     * and the play button.
     */
    private View.OnClickListener clickListener = new VideoClickListener(this);
    BasePlayer.PlayerListener playerListener = new PlayerCallback(this);

    /**
     * The frame loads as a bitmap with a 10% thumbnail first, then downsampled center-inside to
     * the Glide maximum size, with a failure drawable on error. The image starts visible and the
     * play button shown.
     */
    public final void bind(EditState model, String scene) {
        this.model = model;
        this.scene = scene;
        // Each bind creates a new player; release() stops and releases it.
        player = new ExoPlayerImpl(context);
        model.imageLoader.asBitmap()
                .load(scene)
                .thumbnail(0.1f)
                .apply(RequestOptions.noTransformation()
                        .dontAnimate()
                        .override(GlideConfigModule.getMaxWidth(), GlideConfigModule.getMaxHeight())
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                        .error(R.drawable.loading_img_fail))
                .listener(new BitmapLoadListener(this, model))
                .into(imageView);
        videoView.setSurfaceTextureListener(new VideoSurfaceListener(this));
        setImageShown(true, false);
        videoView.setOnClickListener(clickListener);
        imageView.setTag(R.id.position_tag, position);
        playButton.setOnClickListener(clickListener);
        imageView.setTag(R.id.scene_tag, scene);
        videoView.setVisibility(View.VISIBLE);
        setPlayButtonVisible(true);
    }

    /**
     * Both buttons are hidden first, so exactly one ends up visible: true shows play, false shows
     * pause.
     */
    final void setPlayButtonVisible(boolean playing) {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        if (playing) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    public final void pauseVideo() {
        // Acts only once playback has started. It also cancels any pending image-visibility task.
        if (player.isStarted()) {
            player.pause();
            setPlayButtonVisible(false);
            playButton.postDelayed(new PageRefreshTask(this), 300L);
            ThreadUtil.removeCallbacks(runnable);
        }
    }

    /**
     * Prepares a still-image page with the same size limits as bind, but attaches the pinch
     * listener and hides the video view and play button. It creates no player.
     */
    public final void loadImage(EditState model, Uri uri) {
        this.model = model;
        model.imageLoader.load(uri)
                .apply(RequestOptions.noTransformation()
                        .override(GlideConfigModule.getMaxWidth(), GlideConfigModule.getMaxHeight())
                        .downsample(DownsampleStrategy.CENTER_INSIDE)
                        .error(R.drawable.loading_img_fail))
                .thumbnail(0.1f)
                .listener(new UriLoadListener(this, model))
                .into(imageView);
        imageView.setTag(R.id.position_tag, position);
        imageView.setOnPinchListener(pinchListener);
        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    // 延迟切换 imageView 显示状态的任务
    private Runnable runnable;

    final void setImageShown(boolean animate, boolean delay) {
        // A delayed request cancels the pending task and replaces it, so only the latest request
        // takes effect after 300 ms. The immediate branch leaves any pending task in place.
        if (delay) {
            ThreadUtil.removeCallbacks(runnable);
            runnable = PageVisibilityTask.create(this, animate);
            ThreadUtil.postDelayed(runnable, 300L);
        } else {
            imageView.setVisibility(animate ? View.VISIBLE : View.GONE);
        }
    }

    public final void release() {
        // Does nothing before bind has created a player.
        if (player != null) {
            player.stop();
            player.release();
            setImageShown(true, false);
        }
    }

    public final void stopVideo() {
        // Acts only on an active player; afterwards, video pages get the play button back and the
        // screen may turn off.
        if (player != null && player.isActive()) {
            player.stop();
            release();
            showPlayButton();
        }
    }

    public final void animateBackground() {
        // With the blur toggle on, image and page background go from white to black over 200 ms;
        // with it off, the reverse range runs over 100 ms through a different update listener.
        if (model.blurToggle.getValue()) {
            imageView.clearAnimation();
            ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(0xffffffff, 0xff000000);
            animator.setEvaluator(new ArgbEvaluator());
            animator.addUpdateListener(BackgroundColorUpdater.create(this));
            animator.setDuration(200L);
            animator.start();
        } else {
            imageView.clearAnimation();
            ValueAnimator animator = new ValueAnimator();
            animator.setIntValues(0xff000000, 0xffffffff);
            animator.setEvaluator(new ArgbEvaluator());
            animator.addUpdateListener(BackgroundColorAnimListener.create(this));
            animator.setDuration(100L);
            animator.start();
        }

    }

    final void showPlayButton() {
        // Only video sources get the play button here; still images are left unchanged.
        if (videoSource != null) {
            //noinspection ConstantConditions
            if (videoSource.isVideo()) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageResource(R.drawable.end_btn_video);
                itemView.setKeepScreenOn(false);
            }
        }
    }

    // 设置 LayoutParams 的宽高
    static void setLayoutSize(ViewGroup.LayoutParams params, int width, int height) {
        // Edits the params object in place; no new params are set on the view here.
        params.height = height;
        params.width = width;
    }

    public final void syncZoom() {
        // Zoom is locked for video sources and unlocked for still images. A null source leaves
        // zoom unchanged.
        if (videoSource != null) {
            if (videoSource.isVideo()) {
                imageView.setZoomLocked(true);
            } else {
                imageView.setZoomLocked(false);
            }
        }
    }

    /**
     * Unlike syncZoom, this needs a non-null videoSource. For still images the argument goes
     * straight to setZoomLocked, so true locks zoom.
     */
    public final void setZoomAllowed(boolean locked) {
        //noinspection ConstantConditions
        if (!videoSource.isVideo()) {
            imageView.setZoomLocked(locked);
        }
    }
}
