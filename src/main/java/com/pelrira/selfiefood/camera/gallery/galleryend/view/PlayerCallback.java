/*
 * Player listener for a page's video. It hides the play button and still image once the player
 * opens or starts. At the end it releases the page, clears the blur toggle and shows the play
 * button. On error it makes the image and video views visible and builds a non-cancelable alert.
 * It also rotates the texture view's content around its center when the player reports a rotation.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.graphics.Matrix;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.CustomAlertDialog;

import unnamed.BasePlayer;
import unnamed.PlayerState;

final class PlayerCallback implements BasePlayer.PlayerListener {
    final PhotoEndPageHolder page;

    @Override
    public final void onStateChanged(PlayerState state) {
        if (state == PlayerState.STARTED) {
            page.playButton.setVisibility(View.GONE);
            page.imageView.setVisibility(View.GONE);
        } else if (state == PlayerState.OPENED) {
            // OPENED starts playback at position 0, so each opened video plays from its beginning.
            page.player.startPlayback(0);
            page.playButton.setVisibility(View.GONE);
            page.imageView.setVisibility(View.GONE);
        } else if (state == PlayerState.END) {
            page.release();
            // The blur toggle is set false both here and in onError, undoing the true that
            // VideoClickListener sets when it starts a video.
            page.model.blurToggle.setValue(false);
            page.showPlayButton();
        }
    }

    @Override
    public final void onError() {
        page.model.blurToggle.setValue(false);
        page.imageView.setVisibility(View.VISIBLE);
        page.imageView.setVisibility(View.VISIBLE);
        page.videoView.setVisibility(View.VISIBLE);
        new CustomAlertDialog.Builder(page.activity)
                .setMessageResId(R.string.videoend_alert_video_not_supported_video)
                .setPositiveButton(R.string.common_ok, new EmptyClickListener(this))
                .setCancelable2(false)
                .create();
    }

    PlayerCallback(PhotoEndPageHolder page) {
        this.page = page;
    }

    @Override
    public final void onRotationChanged(int rotation) {
        if (page.videoView != null) {
            int w = page.videoView.getWidth();
            int h = page.videoView.getHeight();

            float px = w / 2.0f;
            float py = h / 2.0f;

            Matrix transform = new Matrix();
            transform.postRotate(rotation, px, py);

            // For 90 or 270 degrees the width and height swap, so x is scaled by w/h and y by h/w.
            // For example, a 1080x1920 view is scaled by 0.5625 on x and about 1.78 on y.
            if (rotation == 90 || rotation == 270) {
                float scale = h / (float) w;
                transform.postScale(1 / scale, scale, px, py);
            }

            page.videoView.setTransform(transform);
        }
    }
}
