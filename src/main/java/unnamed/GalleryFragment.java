/*
 * Hosts the gallery screen and wires its parts in lifecycle order. onCreate builds the shared
 * GalleryState and AlbumController, and onCreateView builds the title bar and panel over the
 * inflated layout. onActivityCreated then hands the controller to both views. Picker options
 * travel in the fragment arguments under three keys and are copied into galleryState.pickerState.
 * Each resume reloads the album and applies those options; pause stops screen tracking, and
 * destroy releases the controller's subscriptions. A back press closes an open album list before
 * the host is allowed to close.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;

public final class GalleryFragment extends Fragment {
    private static final Logger LOG = LoggerFactory.DEFAULT;

    private AlbumController albumController;
    private GalleryTitleBar topController;
    private GalleryPanel listController;
    private RequestManager requestManager;
    private GalleryState galleryState;

    public static int thumbnailSize = 60;

    /**
     * mediaType, showHeader and selectable are stored under keys that onCreateView reads back. The
     * key names don't match the fields, so both places must change together.
     */
    public static GalleryFragment newInstance(final GalleryActivity.GalleryListArgs pickerActivityPicker) {
        final Bundle bundle = new Bundle();
        bundle.putInt("photoItemIndex", pickerActivityPicker.mediaType);
        bundle.putBoolean("photoItemRefresh", pickerActivityPicker.showHeader);
        bundle.putBoolean("photoZoomAnimation", pickerActivityPicker.selectable);

        final GalleryFragment pickerFragment = new GalleryFragment();

        pickerFragment.setArguments(bundle);
        return pickerFragment;
    }

    /**
     * Round-trips the three values through a Bundle with the same keys as newInstance, then sets
     * the pickerState fields. It requires onCreate to have run so that galleryState exists.
     */
    public final void restoreState(final GalleryActivity.GalleryListArgs args) {
        final Bundle bundle = new Bundle();
        bundle.putInt("photoItemIndex", args.mediaType);
        bundle.putBoolean("photoItemRefresh", args.showHeader);
        bundle.putBoolean("photoZoomAnimation", args.selectable);

        this.galleryState.pickerState.mediaType = bundle.getInt("photoItemIndex");
        this.galleryState.pickerState.showHeader = bundle.getBoolean("photoItemRefresh");
        this.galleryState.pickerState.selectable = bundle.getBoolean("photoZoomAnimation");
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.requestManager = Glide.with(this);
        this.galleryState = new GalleryState();
        this.galleryState.requestManager = this.requestManager;
        this.albumController = new AlbumController(this.getActivity(), this.galleryState);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final Activity activity = this.getActivity();
        final Bundle savedInstanceState = this.getArguments();
        // Despite its name, this is the arguments bundle. It is null when the fragment was built
        // without newInstance, and then pickerState keeps its current values.
        if (savedInstanceState != null) {
            this.galleryState.pickerState.mediaType = savedInstanceState.getInt("photoItemIndex");
            this.galleryState.pickerState.showHeader = savedInstanceState.getBoolean("photoItemRefresh");
            this.galleryState.pickerState.selectable = savedInstanceState.getBoolean("photoZoomAnimation");
        }

        View view = layoutInflater.inflate(R.layout.gallery_fragment, viewGroup, false);
        this.topController = new GalleryTitleBar(activity, view.findViewById(R.id.gallery_top_layout));
        this.listController = new GalleryPanel(activity, view.findViewById(R.id.gallery_list_view_layout), this.galleryState);
        return view;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because both views are created there.
        this.listController.setController(this.albumController);
        this.topController.setController(this.albumController);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker screenTracker = TrackerHolder.screenTracker;
        Activity activity = this.getActivity();
        screenTracker.start();
        this.albumController.reloadAlbum();

        // After being applied, mediaType becomes -1 and showHeader false, so the next resume
        // passes those values unless restoreState sets them again. selectable is left as it is.
        this.listController.updateSelection(this.galleryState.pickerState.selectable, this.galleryState.pickerState.mediaType,
                this.galleryState.pickerState.showHeader);
        this.galleryState.pickerState.mediaType = -1;
        this.galleryState.pickerState.showHeader = false;
    }

    @Override
    public final void onPause() {
        this.listController.onPause();
        ScreenTracker screenTracker = TrackerHolder.screenTracker;
        Activity activity = this.getActivity();
        screenTracker.stop();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // Writes only an empty nested bundle under its key. Picker state is not saved here;
        // onCreateView reads it from the fragment arguments.
        bundle.putBundle("galleryFragmentSavedState", new Bundle());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unsubscribes the controller from the static repository instance, which outlives the
        // fragment and would otherwise keep calling into it.
        this.albumController.release();
    }

    /**
     * Returns true when the press was consumed by closing the album list, and false to let the
     * caller handle it.
     */
    public final boolean onBackPressed() {
         if (this.galleryState.selected) {
            this.albumController.closeAlbumList();
            EventLogger.logEvent("Gallery", "hwback", "albumListClose");
            return true;
        } else {
            EventLogger.logEvent("Gallery", "hwback", "galleryClose");
            return false;
        }
    }

}
