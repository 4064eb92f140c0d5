/*
 * On click, shares the owning view's URI and video flag to the package of the resolved activity
 * this icon was built for. The URI and flag are read at click time, not when the listener is
 * created.
 */
package unnamed;

import android.content.pm.ResolveInfo;
import android.view.View;

final class ShareIconClickListener implements View.OnClickListener {
    final ShareIconsView owner;
    final ResolveInfo info;

    ShareIconClickListener(ShareIconsView shareIconsView, ResolveInfo resolveInfo) {
        this.owner = shareIconsView;
        this.info = resolveInfo;
    }

    @Override
    public final void onClick(View view) {
        ShareUtils.shareToApp(this.owner.activity, info.activityInfo.applicationInfo.packageName, this.owner.shareUri, this.owner.isVideo);
    }
}
