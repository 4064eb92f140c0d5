/*
 * Sets up the gallery's top bar: its height equals the amount GalleryPanel subtracts from the
 * screen, the back button finishes the activity, and tapping the title toggles the album list.
 * setController registers a GalleryTitleCallback so controller events update the title's text and
 * right-hand icon; it must run before the title is tapped.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public final class GalleryTitleBar {
    AlbumController controller;
    GalleryCallbacks titleCallback = new GalleryTitleCallback(this);
    Activity activity;
    private View rootView;
    View backButton;
    TextView titleView;

    public GalleryTitleBar(Activity activity, View root) {
        this.activity = activity;
        this.rootView = root;
        this.rootView.getLayoutParams().height = BitmapLayout.dpToPx(GalleryFragment.thumbnailSize);
        this.backButton = root.findViewById(com.pelrira.selfiefood.camera.R.id.gallery_back_btn);
        this.backButton.setOnTouchListener(com.pelrira.selfiefood.camera.utils.TouchHelper.touchListener);
        this.backButton.setOnClickListener(new GalleryBackClickListener(this));
        this.titleView = (TextView) root.findViewById(com.pelrira.selfiefood.camera.R.id.gallery_title_text_view);
        this.titleView.setOnClickListener(new GalleryTitleClickListener(this));
    }

    public final void setController(AlbumController controller) {
        this.controller = controller;
        controller.addListener(this.titleCallback);
    }
}
