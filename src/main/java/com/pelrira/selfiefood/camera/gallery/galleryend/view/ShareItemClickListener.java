/*
 * Handles a tap on a share row by logging the chosen channel. For OTHERS it then starts editing
 * through the hub; for any other channel it notifies a stop and passes the selected item to the
 * share handler for the channel's app.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.infra.widget.RecyclerItemTouchListener;

import unnamed.EventLogger;
import unnamed.MediaItem;
import unnamed.ShareEventLogger;
import unnamed.ShareChannel;
import unnamed.ShareHandlerFactory;

final class ShareItemClickListener implements RecyclerItemTouchListener.ItemClickListener {
    final BottomSharePanel outer;

    ShareItemClickListener(final BottomSharePanel bottomSharePanel) {
        this.outer = bottomSharePanel;
    }

    @Override
    public final void onItemClick(final View view, final int n) {
        // n is the tapped row's position in the same effects list that the adapter binds.
        ShareChannel item = (ShareChannel) this.outer.state.getEffects().get(n);
        EventLogger.logEvent("Photo", "share", item.toString());
        ShareEventLogger.log(this.outer.state, item);
        if (item == ShareChannel.OTHERS) {
            this.outer.listener.notifyEditStarted();
        }
        else {
            this.outer.listener.notifyStopped();
            MediaItem info = this.outer.state.getSelectedItem();
            ShareHandlerFactory.instance.forType(item.app).share(this.outer.activity, info,
                    item.app);
        }
    }
}
