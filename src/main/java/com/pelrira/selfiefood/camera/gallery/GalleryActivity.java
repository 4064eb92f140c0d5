/*
 * Hosts a gallery list fragment and a photo detail fragment. A static EventChannel connects them:
 * posting GalleryListArgs returns to the list, and posting PhotoEndArgs opens the detail. When
 * started with a SEND intent, the activity opens the detail at index 0 directly instead of showing
 * the list. Write-storage permission is requested at creation and checked on every resume.
 * Fragment fields are refilled by tag lookup because they can be null after the activity is
 * recreated.
 */
package com.pelrira.selfiefood.camera.gallery;

import android.Manifest;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.pelrira.selfiefood.camera.R;
import com.ohio.ActivityInitializer;

import unnamed.GalleryFragment;
import unnamed.MediaRepository;
import unnamed.MediaContentsChangedEvent;
import unnamed.ShareFragment;
import unnamed.BaseActivity;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.NavBarUtils;
import unnamed.EventChannel;
import com.squareup.otto.Subscribe;
import unnamed.EventChannelMode;
import unnamed.PermissionHelper;
import unnamed.PhotoEndFragment;

public class GalleryActivity extends BaseActivity {
    /**
     * Static, so fragments and other classes can post to this activity without holding a reference
     * to it.
     */
    public static final EventChannel eventBus = new EventChannel(EventChannelMode.DEFAULT);
    protected static final Logger LOG = LoggerFactory.DEFAULT;

    private PermissionHelper permissionManager;
    /**
     * Set only when the intent action is SEND; nothing else here reads it.
     */
    boolean launchedFromShare;

    GalleryListArgs galleryListArgs = null;
    GalleryFragment galleryFragment;
    PhotoEndFragment photoEndFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.initialize(this);
        setContentView(R.layout.gallery_activity_layout);
        // Registration must come before the SEND branch below, because that branch posts an event
        // this activity itself has to receive.
        eventBus.register(this);

        permissionManager = new PermissionHelper(this);

        String ia = getIntent().getAction();
        if("android.intent.action.SEND".equals(ia)) {
            launchedFromShare = true;
            // This reaches this activity's own launchPhotoEndFragment, opening the detail at index
            // 0 with no source bounds and no animation.
            eventBus.post(new PhotoEndArgs(0, null, false));
        }
        else {
            // A media type of -1 is the same as the GalleryListArgs default.
            galleryListArgs = new GalleryListArgs.GalleryListArgsBuilder()
                    .setMediaType(-1).setShowSelect(false).build();
            galleryFragment = GalleryFragment.newInstance(galleryListArgs);
            getFragmentManager().beginTransaction()
                    .replace(R.id.gallery_list_fragment_container, galleryFragment, "galleryFragment").commitAllowingStateLoss();
        }

        // The answer is handled by StoragePermissionCallback, which loads photos when the
        // permission is granted.
        permissionManager.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(StoragePermissionCallback.of(this));

    }

    @Subscribe
    public void onMediaContentsChanged(MediaContentsChangedEvent event) {
        MediaRepository.getInstance().reloadPhotos();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission the activity closes on each resume, so no screen is shown without
        // storage access.
        if (!permissionManager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            finish();
        }
        NavBarUtils.setLowProfileUi(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including the one triggered by a missing permission.
        overridePendingTransition(R.anim.fade_in, R.anim.activity_exit_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Back presses go to the first handler that exists, in this order: the share fragment, then
     * the detail fragment, then the list (its onBackPressed returns true when it consumed the
     * press), and finally the default behaviour.
     */
    @Override
    public void onBackPressed() {
        FragmentManager mgr=getFragmentManager();
        restoreFragments(mgr);
        if (mgr.findFragmentByTag("photoEndShareEtcFragment") != null) {
            ((ShareFragment) mgr.findFragmentByTag("photoEndShareEtcFragment")).onBackPressed();
        } else if (photoEndFragment != null) {
            photoEndFragment.handleBackPress();
        } else if (galleryFragment != null && galleryFragment.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills only null fields, so fragments the activity already references are never replaced by a
     * tag lookup.
     */
    private void restoreFragments(FragmentManager mgr) {
        if (galleryFragment == null) {
            galleryFragment = (GalleryFragment)mgr.findFragmentByTag("galleryFragment");
        }

        if(photoEndFragment == null) {
            photoEndFragment = (PhotoEndFragment)mgr.findFragmentByTag("photoEndFragment");
        }
    }

    /**
     * Returning to the list restores its state from args and calls its onResume directly, since
     * the list fragment stays attached while the detail is shown. Clearing photoEndFragment allows
     * the next PhotoEndArgs to create a new detail fragment.
     */
    @Subscribe
    public void launchGalleryListFragment(GalleryListArgs args) {
        FragmentManager mgr=getFragmentManager();
        restoreFragments(mgr);
        if( galleryFragment != null )
        {
            galleryFragment.restoreState(args);
            galleryFragment.onResume();
        }
        if( photoEndFragment != null )
        {
            getFragmentManager().beginTransaction().remove(photoEndFragment).commitAllowingStateLoss();
            photoEndFragment = null;
        }
    }

    @Subscribe
    public void launchPhotoEndFragment(PhotoEndArgs args) {
        // Only one detail fragment exists at a time; while it does, further PhotoEndArgs events
        // are ignored.
        if (photoEndFragment == null) {
            photoEndFragment = PhotoEndFragment.newInstance(args);
            getFragmentManager().beginTransaction()
                    .replace(R.id.gallery_photoend_fragment_container, photoEndFragment, "photoEndFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Options for the gallery list, passed to GalleryFragment.newInstance and restoreState.
     */
    public static final class GalleryListArgs {
        public int mediaType = -1;
        public boolean showHeader = false;
        public boolean selectable = false;
        public boolean showSelect = false;

        public GalleryListArgs() {
        }

        public GalleryListArgs(GalleryListArgsBuilder builder) {
            this.mediaType = builder.mediaType;
            this.showHeader = builder.showHeader;
            this.selectable = builder.selectable;
            this.showSelect = builder.showSelect;
        }
        public static final class GalleryListArgsBuilder {
            private int mediaType;
            private boolean showHeader;
            private boolean selectable;
            private boolean showSelect;

            public final GalleryListArgsBuilder setMediaType(int mediaType) {
                this.mediaType = mediaType;
                return this;
            }
            public final GalleryListArgsBuilder setShowHeader(boolean showHeader) {
                this.showHeader = showHeader;
                return this;
            }

            public final GalleryListArgsBuilder setSelectable(boolean selectable) {
                this.selectable = true;
                return this;
            }
            public final GalleryListArgsBuilder setShowSelect(boolean showSelect) {
                this.showSelect = false;
                return this;
            }

            public final GalleryListArgs build() {
                return new GalleryListArgs(this);
            }
        }
    }
    /**
     * Describes which item the detail view opens: index is its position, bounds is the on-screen
     * rect it opens from (null when unknown), and animated selects an animated transition.
     */
    public static final class PhotoEndArgs {
        public int index;
        public Rect bounds;
        public boolean animated;

        public PhotoEndArgs(int index, Rect bounds, boolean animated) {
            this.index = index;
            this.bounds = bounds;
            this.animated = animated;
        }
    }
}
