package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.utils.ResourceUtils;
import com.pelrira.selfiefood.camera.utils.TouchHelper;

import java.util.ArrayList;
import java.util.List;

public final class ShareIconsView {
    final Activity activity;
    private View rootView;
    private LinearLayout iconContainer;
    private final int columnCount;
    private final int sidePadding;
    /**
     * These two fields are package-private because ShareIconClickListener reads them.
     */
    boolean isVideo;
    Uri shareUri;

    public ShareIconsView(Activity activity, View view, Uri uri, boolean isVideo) {
        this.activity = activity;
        this.rootView = view;
        this.iconContainer = (LinearLayout) this.rootView.findViewById(R.id.photoend_share_icon_layout);
        int dimension = (int) ResourceUtils.getDimension(R.dimen.photoend_share_row_side_margin_min);
        int dimension2 = (int) ResourceUtils.getDimension(R.dimen.photoend_share_sub_item_size);
        // The count is the floor of (screen width − minimum margin) / item size, with at least 3.
        // Example: 1080 px wide, 60 px margin and 200 px items give floor(1020/200) = 5 columns,
        // and side padding of (1080 − 1000)/2 = 40 px.
        this.columnCount = Math.max((int) Math.floor((double) (ScreenUtils.getWidthPixels() - dimension) / dimension2), 3);
        this.sidePadding = (ScreenUtils.getWidthPixels() - (dimension2 * this.columnCount)) / 2;
        this.isVideo = isVideo;
        // isVideo must be set before this call because it selects the query MIME type. shareUri is
        // assigned afterwards, which works only because listeners read it later, at click time.
        populateShareIcons();
        this.shareUri = uri;
    }

    private void populateShareIcons() {
        // This intent is used only to query the package manager and is never launched.
        Intent intent = new Intent("android.intent.action.SEND");
        if (this.isVideo) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
        }
        LinearLayout createRowLayout = createRowLayout();
        List<ResolveInfo> queryIntentActivities = this.activity.getPackageManager().queryIntentActivities(intent, 0);
        // The divider is added whenever any activity resolves, even if every one of them is
        // filtered out below.
        if (queryIntentActivities.size() != 0) {
            View view = new View(this.activity);
            view.setBackgroundColor(ResourceUtils.getColor(R.color.line_e5e6e9));
            this.iconContainer.addView(view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The height is half a dp rounded up, so a 3 px dp gives ceil(1.5) = 2 px.
            layoutParams.height = (int) Math.ceil((double) (ResourceUtils.getDimension(R.dimen.unit_dp) / 2.0f));
            layoutParams.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.photoend_share_row_margin_top);
        }
        // The exclusion list holds every channel's package name, including the empty ones, plus
        // four fixed package names. Apps that already have a dedicated button therefore do not
        // appear twice.
        List arrayList = new ArrayList();
        for (ShareChannel shareChannel : ShareChannel.values()) {
            arrayList.add(shareChannel.app.packageName);
        }
        arrayList.add("com.pelrira.selfiefood.camera.beta");
        arrayList.add("com.pelrira.selfiefood.camera");
        arrayList.add("com.linecorp.foodcamcn.android.beta");
        arrayList.add("com.linecorp.foodcamcn.android");
        int i = 0;
        // i counts icons in the current row; when it reaches columnCount, the row is attached and
        // a fresh one is started. Example: 7 apps and 5 columns give one full row, then a row of
        // 2.
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            if (!arrayList.contains(resolveInfo.activityInfo.applicationInfo.packageName)) {
                i++;
                View createIconItem = createIconItem();
                ImageView imageView = (ImageView) createIconItem.findViewById(R.id.photoend_share_etc_item_image_view);
                int padding = (int) ResourceUtils.dpToPx(6.0f);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageDrawable(resolveInfo.loadIcon(this.activity.getPackageManager()));
                imageView.setOnTouchListener(TouchHelper.pressFadeListener);
                ((TextView) createIconItem.findViewById(R.id.photoend_share_tec_item_text_view)).setText(resolveInfo.loadLabel(this.activity.getPackageManager()));
                imageView.setOnClickListener(new ShareIconClickListener(this, resolveInfo));
                createRowLayout.addView(createIconItem);
                if (i == this.columnCount) {
                    this.iconContainer.addView(createRowLayout);
                    createRowLayout = createRowLayout();
                    i = 0;
                }
            }
        }
        // A partial last row is filled with blank items that have no image, label or listener.
        // Because every item has weight 1, its icons line up with the full rows; the 7-of-5
        // example gets 3 blanks.
        if (i != 0) {
            while (i < this.columnCount) {
                createRowLayout.addView(createIconItem());
                i++;
            }
            this.iconContainer.addView(createRowLayout);
        }
        // The last child of the container, normally the final row, gets 6 dp of bottom padding and
        // keeps its side padding.
        this.iconContainer.getChildAt(this.iconContainer.getChildCount() - 1).setPadding(this.sidePadding, 0, this.sidePadding, (int) ResourceUtils.dpToPx(6.0f));
    }

    private View createIconItem() {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.photoend_share_etc_item, this.iconContainer, false);
        ((LinearLayout.LayoutParams) inflate.getLayoutParams()).weight = 1.0f;
        return inflate;
    }

    private LinearLayout createRowLayout() {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The side padding centres the fixed number of columns within the screen width.
        linearLayout.setPadding(this.sidePadding, 0, this.sidePadding, 0);
        return linearLayout;
    }
}
