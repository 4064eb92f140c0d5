/*
 * Handles taps on a page's video. A tap on the video view toggles the model's blur and logs the
 * direction only when playback is paused or not started, then always pauses. The play button
 * resumes a paused player, or else starts the video from the page's scene and sets the blur toggle
 * true.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.R;

import unnamed.EventLogger;

final class VideoClickListener implements View.OnClickListener {
    final PhotoEndPageHolder page;

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.photoend_pager_item_video_view) {
            if (page.player.isPaused() || !page.player.isStarted()) {
                page.model.toggleBlur();
                EventLogger.logEvent("Photo", "touch", page.model.blurToggle.getValue() ? "toFullMode" : "fromFullMode");
            }
            page.pauseVideo();
            return;
        }

        if (v.getId() == R.id.photoend_pager_item_video_play_btn) {
            if (page.player.isPaused()) {
                page.player.resume();
            } else {
                PhotoEndPageHolder.startVideo(page, page.scene);
                page.model.blurToggle.setValue(true);
            }
        }
    }

    VideoClickListener(PhotoEndPageHolder page) {
        this.page = page;
    }
}
