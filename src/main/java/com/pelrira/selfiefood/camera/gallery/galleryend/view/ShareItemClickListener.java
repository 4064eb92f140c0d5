package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.view.View;

import com.pelrira.selfiefood.camera.infra.widget.RecyclerItemClickListener;

import unnamed.AnalyticsHelper;
import unnamed.MediaInfo;
import unnamed.ShareEventLogger;
import unnamed.ShareItem;
import unnamed.ShareProviders;

final class ShareItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final BottomSharePanel outer;

    ShareItemClickListener(final BottomSharePanel bottomSharePanel) {
        this.outer = bottomSharePanel;
    }

    @Override
    public final void onItemClick(final View view, final int n) {
        // Position n indexes the same list the adapter displays, so both must read getShareItems
        // from the same state.
        ShareItem item = (ShareItem) this.outer.state.getShareItems().get(n);
        AnalyticsHelper.sendClick("Photo", "share", item.toString());
        ShareEventLogger.log(this.outer.state, item);
        // OTHERS opens the extended share flow instead of sharing directly.
        if (item == ShareItem.OTHERS) {
            this.outer.listener.notifyEditStarted();
        }
        else {
            // Editing is stopped before handing the current media to the provider chosen by the
            // item's share type.
            this.outer.listener.notifyStopped();
            MediaInfo info = this.outer.state.getCurrentMedia();
            ShareProviders.INSTANCE.forType(item.shareType).share(this.outer.activity, info,
                    item.shareType);
        }
    }
}
