/*
 * Whenever the update callback fires, calls BottomPanel.onFavoritesUpdated with true.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.FavoriteDatabase;

final class RecordAudioPermissionListener implements FavoriteDatabase.UpdateListener {
    final BottomPanel owner;

    RecordAudioPermissionListener(BottomPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void update() {
        BottomPanel.onFavoritesUpdated(owner, true);
    }
}
