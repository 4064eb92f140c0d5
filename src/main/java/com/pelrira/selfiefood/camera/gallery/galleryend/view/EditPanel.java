/*
 * Drives the bottom edit panel: it wires the cancel, confirm, mode and blur buttons, the filter
 * list and the lux seek bar to an EditState model, and reflects that model back into the views.
 * Click listeners and tasks call its static helpers, which log an event, change the model and
 * notify the EditListenerHub. The hub must be set through bind before clicks or edit changes
 * arrive, because most paths dereference it. onEditingChanged slides the panel in or out, onResume
 * rebuilds the filter list once after requestRefresh, and onDestroyView removes the favorites
 * listener the constructor registered.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.infra.widget.CenterLayoutManager;
import com.pelrira.selfiefood.camera.infra.widget.CenterSeekBar;
import com.pelrira.selfiefood.camera.utils.TouchHelper;

import unnamed.AlphaAnimationUtils;
import unnamed.BlurMode;
import unnamed.EditListener;
import unnamed.EditListenerHub;
import unnamed.EditState;
import unnamed.EditResultSaver;
import unnamed.EventLogger;
import unnamed.FavoriteDatabase;
import unnamed.FilterItem2;
import unnamed.FilterLists;
import unnamed.FilterPanel;
import unnamed.FilterPreferences;
import unnamed.Observable;
import unnamed.ScreenUtils;
import unnamed.SlideAnimationUtils;
import unnamed.BitmapLayout;

public final class EditPanel {
    private View cancelButton;
    /**
     * Package-private, together with confirmBackground, so the static helpers can enable or
     * disable it. The background color always follows the enabled state.
     */
    View confirmButton;
    View confirmBackground;

    private View filterButton;
    private View luxButton;
    private View blurButton;

    private RecyclerView filterRecycler;
    FilterPanel filterPanel;
    private CenterSeekBar luxSeekBar;

    private View blurPanel, blurCircleButton, blurLinearButton, blurOffButton;

    private View bottomMenuLayout;
    final EditState model;
    final Activity activity;

    /**
     * Null until bind runs. handleBack, the mode selectors, confirmEdit and showModePanel all call
     * through it.
     */
    EditListenerHub hub;

    /**
     * Set by requestRefresh. onResume reads it and clears it, so one request causes one rebuild.
     */
    boolean needsRefresh = false;

    EditListener editListener = new EditModeListener(this);

    private Observable.Listener preferenceListener = new RefreshListener(this);
    /**
     * Held in a final field so the same object added in the constructor can be removed in
     * onDestroyView. A method reference written again there would be a different object and would
     * not match.
     */
    private final FavoriteDatabase.UpdateListener favoritesListener = preferenceListener::update;
    private FilterPanel.FilterPanelListener filterPanelListener = new FilterListListener(this);
    final View panelView;

    public final int height() {
        return panelView.getHeight();
    }

    /**
     * Fits a (panel, boolean) callback shape. The flag is ignored, and the scroll is always
     * smooth.
     */
    static void scrollToFilterSmoothly(EditPanel panel, boolean unused) {
        panel.scrollToFilter(true);
    }

    /**
     * Only marks the panel; the rebuild itself waits for the next onResume. Always returns true.
     */
    static boolean requestRefresh(EditPanel panel, boolean unused) {
        panel.needsRefresh = true;
        return true;
    }

    // Slides the panel in with the current mode's controls while editing, otherwise slides it out
    static void onEditingChanged(EditPanel panel) {
        // The panel views are synced before the slide-in starts: mode controls, filter position,
        // lux value, blur choice and confirm state. The panel therefore already shows the current
        // state as it appears.
        if (panel.model.isProcessing()) {
            panel.showModePanel();
            panel.scrollToFilter(false);
            panel.syncLuxProgress();
            panel.updateBlurSelection();
            panel.updateConfirmButton();
            SlideAnimationUtils.slideIn(panel.panelView, View.VISIBLE, true, SlideAnimationUtils.SlideDirection.TO_UP, null);
        } else {
            // Blur is switched off and the hub notified before the slide-out, so leaving edit mode
            // always ends with blur disabled.
            panel.model.setBlurEnabled(false);
            panel.hub.notifyApplied();
            SlideAnimationUtils.slideIn(panel.panelView, View.GONE, true, SlideAnimationUtils.SlideDirection.TO_DOWN, null);
        }
    }

    /**
     * Looks up every child by its photoend_edit id and attaches a listener, so panelView must
     * contain all of those views. Field initializers have already run, so the listener fields used
     * below are non-null.
     */
    public EditPanel(Activity activity, View panelView, EditState model) {
        this.activity = activity;
        this.model = model;
        this.panelView = panelView;
        cancelButton = this.panelView.findViewById(R.id.photoend_edit_btn_cancel);
        cancelButton.setOnClickListener(CancelClickListener.create(this));
        confirmButton = this.panelView.findViewById(R.id.photoend_edit_btn_confirm);
        confirmBackground = this.panelView.findViewById(R.id.photoend_edit_btn_confirm_bg);
        confirmButton.setOnClickListener(ConfirmClickListener.create(this));
        filterButton = this.panelView.findViewById(R.id.photoend_edit_bottom_menu_btn_filter);
        filterButton.setOnClickListener(FilterModeGuardClickListener.create(this));
        luxButton = this.panelView.findViewById(R.id.photoend_edit_bottom_menu_btn_lux);
        luxButton.setOnClickListener(EditGuardClickListener.create(this));
        blurButton = this.panelView.findViewById(R.id.photoend_edit_bottom_menu_btn_blur);
        blurButton.setOnClickListener(FilterGuardClickListener.create(this));
        filterRecycler = (RecyclerView) this.panelView.findViewById(R.id.photoend_edit_bottom_detail_filter);
        // The adapter's initial items are built from model.busy. onResume rebuilds them the same
        // way after a refresh.
        filterPanel = new FilterPanel(this.activity, FilterLists.buildList(this.model.busy), this.model, filterPanelListener);
        filterRecycler.setAdapter(filterPanel);
        filterRecycler.setLayoutManager(new CenterLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        luxSeekBar = (CenterSeekBar) this.panelView.findViewById(R.id.photoend_edit_bottom_detail_lux);
        // The seek bar range is 0 to 100. syncLuxProgress pushes the model's lux value into it
        // through setEffectiveProgress.
        luxSeekBar.setMax(100);
        luxSeekBar.setOnSeekBarChangeListener(new LuxSeekBarListener(this));
        blurPanel = this.panelView.findViewById(R.id.photoend_edit_bottom_detail_blur);
        blurCircleButton = this.panelView.findViewById(R.id.photoend_edit_bottom_detail_blur_circle);
        blurCircleButton.setOnTouchListener(TouchHelper.touchListener);
        blurCircleButton.setOnClickListener(new CircleBlurClickListener(this));
        blurLinearButton = this.panelView.findViewById(R.id.photoend_edit_bottom_detail_blur_linear);
        blurLinearButton.setOnTouchListener(TouchHelper.touchListener);
        blurLinearButton.setOnClickListener(new LinearBlurClickListener(this));
        blurOffButton = this.panelView.findViewById(R.id.photoend_edit_bottom_detail_blur_off);
        blurOffButton.setOnTouchListener(TouchHelper.touchListener);
        blurOffButton.setOnClickListener(new OffBlurClickListener(this));
        bottomMenuLayout = this.panelView.findViewById(R.id.photoend_edit_bottom_menu_layout);

        // Only the TYPE_B and TYPE_C preview types shrink the filter strip to 75dp and the bottom
        // menu to 50dp. Other types keep the layout's heights.
        CameraMode mode = CameraMode.detectPreviewType();
        if (mode == CameraMode.TYPE_B || mode == CameraMode.TYPE_C) {
            filterRecycler.getLayoutParams().height = BitmapLayout.dpToPx(75.0f);
            bottomMenuLayout.getLayoutParams().height = BitmapLayout.dpToPx(50.0f);
        }

        // The preference listener is added here and removed in onDestroyView.
        FilterPreferences.INSTRANCE.getDatabase().addUpdateListener(favoritesListener);
    }

    /**
     * Does nothing unless needsRefresh is set, and clears the flag first. With no current item the
     * flag is still cleared but nothing is rebuilt.
     */
    public final void onResume() {
        if (needsRefresh) {
            needsRefresh = false;
            FilterItem2 current = this.model.getCurrentItem();
            if (current != null) {
                // The busy list is rebuilt before the adapter gets a new list built from it. The
                // index lookups below then refer to the new order.
                this.model.busy.rebuild();
                this.filterPanel.setItems(FilterLists.buildList(this.model.busy));
                this.filterPanel.notifyDataSetChanged();
                this.scrollToFilter(true);
                // The current item's index in the rebuilt list picks the item that becomes the
                // model's filter state. The selection therefore follows the position, not the old
                // object.
                FilterItem2 next = this.model.busy.getItemAt(this.model.busy.indexOfFilter(current));
                this.model.setFilterState(next);
                // After the smooth scroll to the current filter, the list jumps to its last
                // position.
                this.filterRecycler.scrollToPosition(this.filterPanel.getItemCount() - 1);
            }
        }
    }

    /**
     * Pairs with the registration in the constructor. Without it, the favorites database keeps
     * calling into this panel after its view is gone.
     */
    public final void onDestroyView() {
        FilterPreferences.INSTRANCE.getDatabase().removeUpdateListener(favoritesListener);
    }

    /**
     * Stores the hub and registers editListener on it. This must happen before any button click or
     * model change reaches the panel.
     */
    public final void bind(EditListenerHub hub) {
        this.hub = hub;
        this.hub.addListener(this.editListener);
    }

    /**
     * Consumes back only while the model is processing, sending it to the same exit confirmation
     * as the cancel button. Otherwise it returns false so the caller handles back.
     */
    public final boolean handleBack() {
        boolean handled = false;
        if (this.model.isProcessing()) {
            this.hub.getEditController().confirmExit();
            handled = true;
        }
        return handled;
    }

    /**
     * The confirm button is disabled and greyed first, so it stops taking clicks while the result
     * is saved and the session is told.
     */
    static void confirmEdit(EditPanel panel) {
        setButtonEnabled(panel.confirmButton, false);
        panel.confirmBackground.setBackgroundResource(R.color.photoend_confirm_bg_disable);
        EventLogger.logEvent("Edit", "bottom", "saveBtn");
        EditResultSaver.save(panel.activity, panel.model);
        panel.hub.getSession().saveEdited();
    }

    /**
     * Logs every tap, but changes the mode and notifies the renderer only when the mode differs.
     * Tapping the active mode button therefore only logs. The lux and blur selectors below follow
     * the same pattern.
     */
    static void selectFilterMode(EditPanel panel) {
        EventLogger.logEvent("Edit", "bottom", "filterBtn");
        if (panel.model.getMode() != EditState.EditMode.FILTER_MODE) {
            panel.model.setMode(EditState.EditMode.FILTER_MODE);
            panel.hub.notifyRendererChanged();
        }
    }

    static void selectLuxMode(EditPanel panel) {
        EventLogger.logEvent("Edit", "bottom", "luxBtn");
        if (panel.model.getMode() != EditState.EditMode.LUX_MODE) {
            panel.model.setMode(EditState.EditMode.LUX_MODE);
            panel.hub.notifyRendererChanged();
        }
    }

    static void selectBlurMode(EditPanel panel) {
        EventLogger.logEvent("Edit", "bottom", "blurBtn");
        if (panel.model.getMode() != EditState.EditMode.BLUR_MODE) {
            panel.model.setMode(EditState.EditMode.BLUR_MODE);
            panel.hub.notifyRendererChanged();
        }
    }

    /**
     * Confirm is enabled with the yellow background only when the model reports edits. Otherwise
     * it is disabled with the disable color, the same state confirmEdit leaves it in.
     */
    final void updateConfirmButton() {
        if (this.model.hasEdits()) {
            setButtonEnabled(this.confirmButton, true);
            confirmBackground.setBackgroundResource(R.color.table_yellow_01);
        } else {
            setButtonEnabled(this.confirmButton, false);
            confirmBackground.setBackgroundResource(R.color.photoend_confirm_bg_disable);
        }
    }

    /**
     * A disabled button stays visible at 20% alpha but stops taking clicks; an enabled one is
     * fully opaque.
     */
    static void setButtonEnabled(View button, boolean enabled) {
        button.setClickable(enabled);
        button.setAlpha(enabled ? 1.0f : 0.2f);
    }

    /**
     * Hides all three detail views and dims all three mode buttons, then the switch restores only
     * the pair matching the model's mode and fades that view in over 300 ms. FILTER_MODE enables
     * blur, while LUX_MODE and BLUR_MODE disable it, and each case notifies the hub. Any other
     * mode leaves everything hidden and does not notify.
     */
    final void showModePanel() {
        this.filterRecycler.setVisibility(View.GONE);
        this.luxSeekBar.setVisibility(View.GONE);
        this.blurPanel.setVisibility(View.GONE);
        EditState.EditMode mode = this.model.getMode();
        this.filterButton.setAlpha(0.2f);
        this.luxButton.setAlpha(0.2f);
        this.blurButton.setAlpha(0.2f);
        switch (mode) {
            case FILTER_MODE:
                this.filterButton.setAlpha(1.0f);
                // bringToFront keeps the chosen detail view above its hidden siblings while it
                // fades in.
                this.filterRecycler.bringToFront();
                AlphaAnimationUtils.setVisibleWithFadeDuration(this.filterRecycler, View.VISIBLE, true, 300);
                this.model.setBlurEnabled(true);
                this.hub.notifyApplied();
                break;
            case LUX_MODE:
                this.luxButton.setAlpha(1.0f);
                this.luxSeekBar.bringToFront();
                AlphaAnimationUtils.setVisibleWithFadeDuration(this.luxSeekBar, View.VISIBLE, true, 300);
                this.model.setBlurEnabled(false);
                this.hub.notifyApplied();
                break;
            case BLUR_MODE:
                this.blurButton.setAlpha(1.0f);
                this.blurPanel.bringToFront();
                AlphaAnimationUtils.setVisibleWithFadeDuration(this.blurPanel, View.VISIBLE, true, 300);
                this.model.setBlurEnabled(false);
                this.hub.notifyApplied();
                break;
        }
    }

    /**
     * Looks up the current item's index in model.busy and scrolls the filter list there, either
     * animated or at once.
     */
    final void scrollToFilter(boolean smooth) {
        FilterItem2 current = this.model.getCurrentItem();
        if (smooth)
            this.filterRecycler.smoothScrollToPosition(this.model.busy.indexOfFilter(current));
        else
            this.filterRecycler.scrollToPosition(this.model.busy.indexOfFilter(current));
    }

    final void syncLuxProgress() {
        int lux = this.model.getLuxValue();
        luxSeekBar.setEffectiveProgress(lux);
    }

    /**
     * Same pattern as showModePanel: everything is dimmed, then only the button for the current
     * blur mode goes to full alpha. A mode other than CIRCLE, LINEAR or OFF leaves all three
     * dimmed.
     */
    final void updateBlurSelection() {
        blurCircleButton.setAlpha(0.2f);
        blurLinearButton.setAlpha(0.2f);
        blurOffButton.setAlpha(0.2f);
        if (this.model.getBlurParam().mode == BlurMode.CIRCLE) {
            blurCircleButton.setAlpha(1.0f);
        } else if (this.model.getBlurParam().mode == BlurMode.LINEAR) {
            blurLinearButton.setAlpha(1.0f);
        } else if (this.model.getBlurParam().mode == BlurMode.OFF) {
            blurOffButton.setAlpha(1.0f);
        }
    }
}
