/*
 * Drives the bottom share panel: a horizontal list of share channels read from the edit state, a
 * cancel button, and back-key handling. Row taps go to ShareItemClickListener, and setListener
 * registers ShareCallbackAdapter on the hub so that list and filter notifications slide the panel
 * and open the share fragment. setListener must run before handleBackPressed, which uses the hub.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.TouchHelper;

import unnamed.EditListener;
import unnamed.EditListenerHub;
import unnamed.ShareFragment;
import unnamed.EditState;

public final class BottomSharePanel {
    private RecyclerView shareList;
    private View cancelButton;

    final View bottomView;
    final Activity activity;
    final EditState state;
    EditListenerHub listener;
    ShareAdapter shareAdapter;
    /**
     * Created with the panel, but it receives no events until setListener adds it to a hub.
     */
    EditListener callback = new ShareCallbackAdapter(this);
    ShareFragment shareFragment;

    public BottomSharePanel(Activity activity, View bottomView, EditState state) {
        this.activity = activity;
        this.state = state;
        this.bottomView = bottomView;

        this.shareList = (RecyclerView) this.bottomView.findViewById(R.id.photoend_bottom_share_listview);
        this.shareAdapter = new ShareAdapter(this.activity, this.state);
        this.shareList.setAdapter(this.shareAdapter);
        this.shareList.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        // Row taps are detected by one touch listener on the list, not by click listeners on each
        // row, and arrive with the row position.
        this.shareList.addOnItemTouchListener(new com.pelrira.selfiefood.camera.infra.widget.RecyclerItemTouchListener(this.activity, shareList,
                                                                            new ShareItemClickListener(this)));

        this.cancelButton = bottomView.findViewById(R.id.photoend_bottom_share_cancel_btn);
        cancelButton.setOnTouchListener(TouchHelper.pressFadeListener);
        cancelButton.setOnClickListener(new ShareCloseClickListener(this));
    }

    public final void setListener(final EditListenerHub listener) {
        this.listener = listener;
        listener.addListener(this.callback);
    }

    /**
     * Returns true when the back key is consumed. While blur is locked, an open share fragment
     * (found by the tag ShareCallbackAdapter gives it) gets the press first. With no fragment, the
     * lock is cleared and the hub is notified, so onListChanged slides the panel down. When the
     * blur is not locked, it returns false and leaves the key to the caller.
     */
    public final boolean handleBackPressed() {
        if (this.state.isBlurLocked()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager.findFragmentByTag("photoEndShareEtcFragment") != null) {
                ((ShareFragment) fragmentManager
                        .findFragmentByTag("photoEndShareEtcFragment"))
                        .onBackPressed();
            } else {
                state.setBlurLocked(false);
                listener.notifyListChanged();
            }
            return true;
        }
        return false;
    }
}
