/*
 * Hosts the full-screen photo view and editor. onCreate builds one shared edit state, either from
 * the gallery list or from the single item of a send or edit intent, wires a presenter over it and
 * subscribes to media changes. onCreateView applies the arguments and any saved state to that
 * model, inflates the layout and wraps each region in a panel bound to the same model and
 * presenter. The presenter passes state events to the center panel, the progress overlay and the
 * editing listener, and list events to the photo-change listener. When a zoom entry is requested,
 * a background task animates a thumbnail before the center panel is shown.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.gallery.GalleryActivity;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.EditPanel;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.BottomSharePanel;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.GalleryTopBar;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.GalleryVideoEditingProgressLayout;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndBarController;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndPanel;
import com.pelrira.selfiefood.camera.gallery.galleryend.view.PhotoEndStateListener;

import java.util.ArrayList;

import rx.Subscription;

public final class PhotoEndFragment extends Fragment {
    /**
     * Static and package-visible so ZoomAnimationTask and ZoomAnimatorListener log through it.
     */
    static final Logger LOG = LoggerFactory.DEFAULT;

    EditListenerHub presenter;
    /**
     * The single edit state that every panel, the presenter and the listener classes read and
     * write, so a change made by one is seen by all of them.
     */
    EditState photoModel;
    RequestManager requestManager;

    /**
     * Static, so it is shared by all instances and outlives this fragment; this class only sets
     * it, to true, when onCreate receives saved state.
     */
    public static boolean restoredFromState = false;

    ImageView zoomImageView;
    /**
     * Volatile so the polling loop in ZoomAnimatorListener sees writes made on other threads.
     */
    public static volatile boolean zoomImageLoaded = false;

    ZoomAnimatorUtils zoomAnimator = new ZoomAnimatorUtils();

    PhotoEndPanel centerPhotoView;
    private GalleryTopBar topLayout;
    private PhotoEndBarController bottomMainView;

    EditPanel bottomEditView;
    private BottomSharePanel bottomShareView;
    GalleryVideoEditingProgressLayout editingProgressLayout;

    private MediaRepository eventHub;

    private ArrayList<Subscription> disposables = new ArrayList<>();

    /**
     * Packs the gallery arguments under the keys onCreateView reads back: the item index, the
     * thumbnail bounds and whether to run the zoom entry.
     */
    public static PhotoEndFragment newInstance(GalleryActivity.PhotoEndArgs photoEndArgs) {
        Bundle bundle = new Bundle();
        bundle.putInt("photoItemIndex", photoEndArgs.index);
        bundle.putParcelable("photoItemThumbsRect", photoEndArgs.bounds);
        bundle.putBoolean("photoZoomAnimation", photoEndArgs.animated);

        PhotoEndFragment photoEndFragment = new PhotoEndFragment();
        photoEndFragment.setArguments(bundle);

        return photoEndFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Glide.with(this) ties image requests to this fragment's lifecycle; the edit state loads
        // images through it, and ZoomAnimationTask decodes its thumbnail through it.
        this.requestManager = Glide.with(this);
        this.photoModel = new EditState();
        this.photoModel.imageLoader = this.requestManager;
        this.photoModel.setItems(GalleryState.getMediaList());
        this.presenter = new EditListenerHub(getActivity(), this.photoModel);
        if (savedInstanceState != null) {
            restoredFromState = true;
        }
        this.eventHub = MediaRepository.getInstance();
        // Media changes reload the list and notify the presenter through ReloadCallback.
        this.disposables.add(this.eventHub.mediaChanged.subscribe(ReloadCallback.create(this)));
        Intent intent = getActivity().getIntent();
        // A SEND intent replaces the gallery list with one external item: the stream extra is
        // preferred, the intent data URI is the fallback, and path stays null when neither is
        // present.
        if ("android.intent.action.SEND".equals(intent.getAction())) {
            EventLogger.logEvent("App", "launch", "Send");
            MediaItem mediaItem = new MediaItem();
            mediaItem.uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
            if (mediaItem.uri == null) {
                mediaItem.uri = intent.getData();
            }
            mediaItem.path = mediaItem.uri == null ? null : mediaItem.uri.getPath();
            mediaItem.mimeType = intent.getType();
            ArrayList<MediaItem> items = new ArrayList<>();
            items.add(mediaItem);
            this.photoModel.setItems(items);
            this.photoModel.setSelectedIndex(0);
            // Clearing hasSelection skips the zoom entry unless the fragment arguments turn it
            // back on in onCreateView.
            this.photoModel.hasSelection = false;
            this.photoModel.skipExif = true;
            this.photoModel.showOriginal = false;
        } else if ("android.intent.action.EDIT".equals(intent.getAction())) {
            MediaItem mediaItem = new MediaItem();
            mediaItem.uri = (Uri) intent.getParcelableExtra("android.intent.extra.STREAM");
            if (mediaItem.uri == null) {
                mediaItem.uri = intent.getData();
            }
            mediaItem.path = mediaItem.uri == null ? null : mediaItem.uri.getPath();
            mediaItem.mimeType = intent.getType();
            ArrayList<MediaItem> items = new ArrayList<>();
            items.add(mediaItem);
            this.photoModel.setItems(items);
            this.photoModel.setSelectedIndex(0);
            this.photoModel.hasSelection = false;
            this.photoModel.skipExif = true;
            this.photoModel.showOriginal = true;
        } else {
            this.photoModel.skipExif = false;
            this.photoModel.showOriginal = false;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            int index = arguments.getInt("photoItemIndex");
            // An index beyond the current list is ignored, and so are the crop rect and the zoom
            // flag; with a one-item intent list, index 3 fails 3 < 1 and the selection stays at 0.
            if (index < this.photoModel.getItemCount()) {
                this.photoModel.setSelectedIndex(index);
                this.photoModel.setCropRect((Rect) arguments.getParcelable("photoItemThumbsRect"));
                this.photoModel.hasSelection = arguments.getBoolean("photoZoomAnimation");
            }
        }
        // Saved state is applied after the arguments, so a restored position wins over the launch
        // index; the saved share and edit modes map onto blur lock and processing, which
        // PhotoChangeListener reads to size the center area.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("outState_currentPhotoPosition", 0);
            boolean shareMode = savedInstanceState.getBoolean("outState_isShareMode", false);
            boolean editMode = savedInstanceState.getBoolean("outState_isEditMode", false);
            this.photoModel.setSelectedIndex(position);
            this.photoModel.setBlurLocked(shareMode);
            this.photoModel.setProcessing(editMode);
        }
        View inflate = inflater.inflate(
                R.layout.photoend_fragment, viewGroup, false);
        this.centerPhotoView = new PhotoEndPanel(
                activity, inflate.findViewById(R.id.photoend_center_photo_layout), this.photoModel);
        this.topLayout = new GalleryTopBar(
                activity, inflate.findViewById(R.id.photoend_top_layout), this.photoModel);
        this.bottomMainView = new PhotoEndBarController(
                activity, inflate.findViewById(R.id.photoend_bottom_main_layout), this.photoModel);
        this.bottomEditView = new EditPanel(
                activity, inflate.findViewById(R.id.photoend_bottom_edit_layout), this.photoModel);
        this.bottomShareView = new BottomSharePanel(
                activity, inflate.findViewById(R.id.photoend_bottom_share_layout), this.photoModel);
        this.editingProgressLayout = (GalleryVideoEditingProgressLayout) inflate.findViewById(R.id.galleryVideoEditingProgressLayout);
        // Panels send user actions to the presenter, and the three registrations below let
        // presenter state events reach the center panel, the progress overlay and
        // EditingProgressListener.
        this.centerPhotoView.setController(this.presenter);
        this.topLayout.setNavigator(this.presenter);
        this.bottomMainView.bindPresenter(this.presenter);
        this.bottomEditView.bind(this.presenter);
        this.bottomShareView.setListener(this.presenter);
        this.presenter.getStateListeners().addListener(this.centerPhotoView);
        this.presenter.getStateListeners().addListener(this.editingProgressLayout);
        this.presenter.getStateListeners().addListener(this.editingListener);
        View findViewById = inflate.findViewById(R.id.photoend_center_photo_layout);
        View findViewById2 = inflate.findViewById(R.id.photoend_bottom_main_layout);
        View findViewById3 = inflate.findViewById(R.id.photoend_bottom_edit_layout);
        View findViewById4 = inflate.findViewById(R.id.photoend_bottom_share_layout);
        // Sizes the bottom edit and share panels by preview type. TYPE_A gives them the screen
        // height left below a width*4/3 area, so a 1080x1920 screen leaves 1920 - 1440 = 480 px.
        // TYPE_B and TYPE_C use 125 dp, and other types keep the layout heights.
        CameraMode detectPreviewType = CameraMode.detectPreviewType();
        if (detectPreviewType == CameraMode.TYPE_A) {
            int heightPixels = ScreenUtils.getWidthPixels() * 4 / 3;
            int heightPixels2 = ScreenUtils.getHeightPixels() - heightPixels;
            findViewById3.getLayoutParams().height = heightPixels2;
            findViewById4.getLayoutParams().height = heightPixels2;
        } else if (detectPreviewType == CameraMode.TYPE_B) {
            int widthPixels = ScreenUtils.getWidthPixels();
            int heightPixels3 = ScreenUtils.getHeightPixels();
            findViewById3.getLayoutParams().height = BitmapLayout.dpToPx(125.0f);
            findViewById4.getLayoutParams().height = BitmapLayout.dpToPx(125.0f);
        } else if (detectPreviewType == CameraMode.TYPE_C) {
            int widthPixels2 = ScreenUtils.getWidthPixels();
            int dpToPx = BitmapLayout.dpToPx(70.0f);
            findViewById3.getLayoutParams().height = BitmapLayout.dpToPx(125.0f);
            findViewById4.getLayoutParams().height = BitmapLayout.dpToPx(125.0f);
        }
        this.zoomImageView = (ImageView) inflate.findViewById(R.id.photoend_zoom_animation_image_view);
        // Reset so the end-of-animation poll in ZoomAnimatorListener only sees a load signalled
        // after this view was created.
        zoomImageLoaded = false;
        // A requested zoom hides the center panel behind the zoom image view. ZoomAnimationTask,
        // run through BackgroundTask, decodes a thumbnail, and either that task or its animator
        // listener swaps the two views back.
        if (this.photoModel.hasSelection) {
            if (BuildTypeState.isTestBuild()) {
                LOG.info("startZoomAnimation");
            }
            Activity activity2 = getActivity();
            this.centerPhotoView.setVisibility(View.INVISIBLE);
            this.zoomImageView.setVisibility(View.VISIBLE);
            new BackgroundTask(new ZoomAnimationTask(this, activity2)).execute();
        }
        return inflate;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fresh start calls notifyFilterChanged; a restore skips it.
        if (savedInstanceState == null) {
            this.presenter.notifyFilterChanged();
        }
        // Registered after onCreateView because PhotoChangeListener reads this fragment's view in
        // its callbacks.
        this.presenter.addListener(this.photoChangeListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ScreenTracker screenTracker = TrackerHolder.screenTracker;
        getActivity();
        ScreenTracker.trackResume();
        this.centerPhotoView.onResume();
        this.bottomMainView.onResume();
        this.bottomEditView.onResume();
    }

    @Override
    public final void onPause() {
        this.centerPhotoView.onPause();
        ScreenTracker screenTracker = TrackerHolder.screenTracker;
        getActivity();
        ScreenTracker.trackPause();
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Writes the keys that onCreateView reads on restore; blur lock and processing are saved
        // under the share-mode and edit-mode keys.
        bundle.putInt("outState_currentPhotoPosition", this.photoModel.getSelectedIndex());
        bundle.putBoolean("outState_isShareMode", this.photoModel.isBlurLocked());
        bundle.putBoolean("outState_isEditMode", this.photoModel.isProcessing());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        PhotoEndPanel.onDestroyView();
        this.bottomEditView.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the media-change subscription, so ReloadCallback no longer reloads this fragment's
        // edit state after destruction.
        for (Subscription unsubscribe : this.disposables) {
            unsubscribe.unsubscribe();
        }
    }

    // Hardware back press forwarded by the activity; always consumed.
    public final boolean handleBackPress() {
        // Checks run in order: an open edit is cancelled first, then an open share list is closed,
        // then the presenter closes the photo; the case with no presenter logs nothing.
        if (this.bottomEditView != null && this.bottomEditView.handleBack()) {
            EventLogger.logEvent("Edit", "hwback", "cancelEdit");
            return true;
        } else if (this.bottomShareView != null && this.bottomShareView.handleBackPressed()) {
            EventLogger.logEvent("Photo", "hwback", "closeShareList");
            return true;
        } else if (this.presenter == null) {
            return true;
        } else {
            EventLogger.logEvent("Photo", "hwback", "closePhoto");
            this.presenter.closeOrReturn();
            return true;
        }
    }

    /**
     * Field initializers run at construction, so both listeners exist before onCreateView and
     * onActivityCreated register them.
     */
    EditListener photoChangeListener = new PhotoChangeListener(this);

    private PhotoEndStateListener editingListener = new EditingProgressListener(this);
}
