/*
 * Handles video player events for the edit layout. Opening or starting playback hides the centre
 * edit image. Reaching the end restarts playback, so the clip loops. A rotation change goes to
 * both the renderer and the model, and errors are ignored.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import unnamed.PlayerState;
import unnamed.BasePlayer;

final class PlayerStateListener  implements BasePlayer.PlayerListener
{
    final VideoEndEditLayout layout;

    PlayerStateListener(final VideoEndEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onStateChanged(final PlayerState state) {
        if (state == PlayerState.STARTED) {
            this.layout.centerEditImage.setVisibility(View.GONE);
        }
        else if (state == PlayerState.OPENED) {
            this.layout.centerEditImage.setVisibility(View.GONE);
        }
        else if (state == PlayerState.END) {
            this.layout.videoPlayer.restart();
        }
    }

    @Override
    public final void onRotationChanged(final int drawRotation) {
        // The renderer and the model get the same rotation, so the drawn frame and the stored edit
        // state agree.
        this.layout.renderer.setDrawRotation(drawRotation);
        this.layout.model.setRotation(drawRotation);
    }

    @Override
    public final void onError() {
    }
}
