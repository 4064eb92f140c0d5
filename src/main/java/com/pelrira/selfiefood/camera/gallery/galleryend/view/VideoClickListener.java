package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.R;

import unnamed.EventTracker;

/**
 * Tapping the video toggles full mode only while stopped or paused; the play button resumes a
 * paused video or loads it from the start.
 */
final class VideoClickListener implements View.OnClickListener {
    final PhotoEndPageItem page;

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.photoend_pager_item_video_view) {
            if (page.videoPlayer.isPaused() || !page.videoPlayer.isStarted()) {
                page.model.toggleFullMode();
                EventTracker.track("Photo", "touch", page.model.fullMode.getValue() ? "toFullMode" : "fromFullMode");
            }
            page.toggleControls();
            return;
        }

        if (v.getId() == R.id.photoend_pager_item_video_play_btn) {
            if (page.videoPlayer.isPaused()) {
                page.videoPlayer.resume();
            } else {
                page.loadVideo(page.videoPath);
                // Playing from the start also turns full mode on.
                page.model.fullMode.setValue(true);
            }
        }
    }

    VideoClickListener(PhotoEndPageItem page) {
        this.page = page;
    }
}
