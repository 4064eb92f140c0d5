/*
 * Reacts to hub notifications for the share panel. List changes slide the panel up or down
 * according to the blur lock. Filter changes open a share fragment for the selected item while
 * share-etc is visible.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.FragmentTransaction;
import android.view.View;

import com.pelrira.selfiefood.camera.R;

import unnamed.EditListener;
import unnamed.SlideAnimationUtils;
import unnamed.MediaItem;
import unnamed.ShareFragment;

final class ShareCallbackAdapter extends EditListener {
    final BottomSharePanel outer;

    ShareCallbackAdapter(final BottomSharePanel bottomSharePanel) {
        this.outer = bottomSharePanel;
    }

    @Override
    public final void onListChanged() {
        if (this.outer.state.isBlurLocked()) {
            // Refresh before sliding in, so the panel shows the current channels.
            this.outer.shareAdapter.notifyDataSetChanged();
            SlideAnimationUtils.slideIn(this.outer.bottomView, View.VISIBLE,
                    true, SlideAnimationUtils.SlideDirection.TO_UP, null);
        } else {
            SlideAnimationUtils.slideIn(this.outer.bottomView, View.GONE, true,
                    SlideAnimationUtils.SlideDirection.TO_DOWN, null);
        }
    }

    @Override
    public final void onFilterChanged() {
        if (this.outer.state.isShareEtcVisible()) {
            MediaItem info = this.outer.state.getSelectedItem();
            this.outer.shareFragment = ShareFragment.newInstance(info.uri, info.isVideo());
            FragmentTransaction transaction = this.outer.activity
                    .getFragmentManager().beginTransaction();
            // replace keeps at most one share fragment in the container, and the tag is the one
            // handleBackPressed looks up to route the back key.
            transaction.replace(
                    R.id.share_fragment_container,
                    this.outer.shareFragment,
                    "photoEndShareEtcFragment"
            );
            // Lets the commit go through even after the activity has saved its state, at the risk
            // of the transaction being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }
}
