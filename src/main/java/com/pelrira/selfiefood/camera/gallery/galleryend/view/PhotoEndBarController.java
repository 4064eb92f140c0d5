/*
 * Runs the photo-end bottom bar. It wires the edit, delete and share buttons to their click
 * listeners, fades the whole bar with blurToggle through VisibilityObserver, and follows hub
 * events through BarStateListener once bindPresenter is called. The listeners share its
 * package-private fields, and a button is switched on or off by clickability plus alpha.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;

import com.pelrira.selfiefood.camera.R;

import unnamed.AppState;
import unnamed.EditListener;
import unnamed.EditListenerHub;
import unnamed.EditState;
import unnamed.MediaItem;

public final class PhotoEndBarController
{
    private View deleteButton;
    private View editButton;
    /**
     * Null until bindPresenter runs; the delete, edit and share handlers dereference it, so it
     * must be bound before any click.
     */
    EditListenerHub presenter;
    private View shareButton;
    final EditState model;
    final View rootView;
    final Activity activity;
    EditListener stateListener = new BarStateListener(this);

    public PhotoEndBarController(Activity activity, View rootView, EditState model)
    {
        this.activity = activity;
        this.model = model;
        this.rootView = rootView;
        this.model.blurToggle.asObservable().subscribe(VisibilityObserver.create(this));
        this.editButton = this.rootView.findViewById(R.id.photoend_btn_edit);
        this.editButton.setOnClickListener(new EditButtonClickListener(this));
        this.deleteButton = this.rootView.findViewById(R.id.photoend_btn_delete);
        this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
        this.shareButton = this.rootView.findViewById(R.id.photoend_btn_share);
        this.shareButton.setOnClickListener(new ShareButtonClickListener(this));
        // Buttons start disabled and come on through BarStateListener events, onResume or a
        // cancelled delete.
        setButtonsEnabled(false);
    }

    public final void bindPresenter(EditListenerHub presenter)
    {
        this.presenter = presenter;
        this.presenter.addListener(this.stateListener);
    }

    public final void onResume()
    {
        // This only enables the buttons; nothing here disables them when the flag is false.
        if (AppState.needsRefresh)
            setButtonsEnabled(true);
    }

    final void setButtonsEnabled(boolean enabled)
    {
        applyEnabled(this.editButton, enabled);
        applyEnabled(this.deleteButton, enabled);
        applyEnabled(this.shareButton, enabled);
    }

    private static void applyEnabled(View view, boolean enabled) {
        view.setClickable(enabled);
        // Disabled buttons stay visible at 20% opacity.
        view.setAlpha(enabled ? 1.0F : 0.2F);
    }

    final void refreshButtons()
    {
        // Index -1 or an empty list means there is no selection, so the edit button is left as it
        // is; delete and share are never touched here.
        if ((this.model.getSelectedIndex() != -1) && (this.model.getItems().size() != 0))
        {
            MediaItem item = this.model.getSelectedItem();
            if (item != null)
            {
                if (item.isLocked())
                {
                    applyEnabled(this.editButton, false);
                    return;
                }
                applyEnabled(this.editButton, true);
            }
        }
    }
}
