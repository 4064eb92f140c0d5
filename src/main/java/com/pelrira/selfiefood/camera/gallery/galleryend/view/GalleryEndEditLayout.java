/*
 * Hosts the gallery end screen's centre editing area: the filter name labels, the filter strength
 * slider and the blur focus overlay, on top of whichever edit layout EndEditLayoutSwitcher reports
 * as active. initialize must run first, because it looks up every child view and creates the
 * switcher; setPhotoEndController, onResume, onPause and the apply methods all dereference what it
 * sets. Mode changes enter through applyEditMode and applyFilterMode. These either drive the blur
 * overlay or hand touch handling, filter changes and redraws to the active layout. bindModel
 * re-sizes the controls and passes a new EditState to that layout.
 */
package com.pelrira.selfiefood.camera.gallery.galleryend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraMode;
import com.pelrira.selfiefood.camera.camera.model.FoodFilters;
import com.pelrira.selfiefood.camera.gallery.galleryend.widget.BlurOutFocusView;
import com.pelrira.selfiefood.camera.infra.widget.PopupSeekBar;

import unnamed.BitmapLayout;
import unnamed.BlurMode;
import unnamed.BlurSettings;
import unnamed.EditListenerHub;
import unnamed.EditState;
import unnamed.FilterItem2;
import unnamed.ScreenUtils;
import unnamed.BlurParams;

public class GalleryEndEditLayout extends FrameLayout
{
    private View touchView;
    private TextView filterNameTextView, filterNameExplainTextView;
    private View filterNameItemView;
    private PopupSeekBar filterPowerBar;
    /**
     * Null until the first TYPE_B or TYPE_C height pass, then holds the slider's original bottom
     * margin. Each later pass can then add its offset to that base instead of to an already
     * enlarged margin.
     */
    private Integer filterPowerBaseMargin;

    private BlurOutFocusView blurFocusView;

    /**
     * Chooses which edit layout is active. Every lifecycle, render and touch call below goes
     * through getActiveLayout().
     */
    EndEditLayoutSwitcher endEditLayoutManager;

    private Activity activity;
    EditState model;

    private EditListenerHub endController;

    /**
     * The layout is inflated and added as a child here, so initialize can find its views with
     * findViewById.
     */
    public GalleryEndEditLayout(Context context)
    {
        super(context);
        final View rootView = View.inflate(getContext(), R.layout.photoend_center_edit_layout, null);
        addView(rootView);
    }

    public GalleryEndEditLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final View rootView = View.inflate(getContext(), R.layout.photoend_center_edit_layout, null);
        addView(rootView);
    }
    /**
     * Forwards to the active layout and needs initialize to have created the switcher.
     */
    public final void onResume()
    {
        endEditLayoutManager.getActiveLayout().onResume();
    }

    public final void onPause()
    {
        endEditLayoutManager.getActiveLayout().onPause();
    }

    /**
     * blurFocusView is assigned in initialize, so this must be called after it; the focus view
     * gets the current model together with the controller.
     */
    public void setPhotoEndController(final EditListenerHub controller)
    {
        endController = controller;
        blurFocusView.setupMC(model, controller);
    }

    /**
     * Stores the state, activity and touch target, and builds the switcher from this model. It
     * then configures the strength slider, which runs 0..100 and starts at full, and sets heights
     * for the detected preview type.
     */
    public final void initialize(final EditState editState, Activity activity, final View touchView)
    {
        model = editState;
        this.activity = activity;
        this.touchView = touchView;
        endEditLayoutManager = new EndEditLayoutSwitcher(this, model);
        filterNameItemView = findViewById(R.id.photoend_filter_name_item_view);
        filterNameTextView = (TextView) findViewById(R.id.photoend_filter_name_text_view);
        filterNameExplainTextView = (TextView) findViewById(R.id.photoend_filter_name_explain_text_view);
        blurFocusView = (BlurOutFocusView) findViewById(R.id.photoend_center_edit_blur_focus_view);
        blurFocusView.setStates(false, false);
        blurFocusView.setBlurParam(new BlurParams());
        filterPowerBar = (PopupSeekBar) findViewById(R.id.photoend_filter_power);
        filterPowerBar.setMax(100);
        filterPowerBar.setProgress(100);
        filterPowerBar.setOnSeekBarChangeListener(new StrengthPopupListener(this));
        Drawable mThumb = activity.getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
        filterPowerBar.setThumb(mThumb);
        filterPowerBar.setPopupTextColor(-13882324, false);
        Drawable mDrawable = activity.getResources().getDrawable(R.drawable.filter_power_black);
        filterPowerBar.setProgressDrawable(mDrawable);
        updateControlsHeight();
    }

    /**
     * Sizes the switcher's controls and the blur overlay for the detected preview type; runs from
     * initialize and again from bindModel.
     */
    private void updateControlsHeight()
    {
        final CameraMode spec = CameraMode.detectPreviewType();

        if(spec == CameraMode.TYPE_B || spec == CameraMode.TYPE_C)
        {
            // Example: a 1080x2160 screen where 125 dp is 375 px gives 2160 - 375 = 1785 px for
            // the controls.
            final int reducedHeight = ScreenUtils.getHeightPixels() - BitmapLayout.dpToPx(125);
            endEditLayoutManager.setCtrlsHeight(reducedHeight);
            blurFocusView.getLayoutParams().height = reducedHeight;
            final FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) filterPowerBar.getLayoutParams());
            // Same screen: 2160 - 1080 * 4 / 3 = 720, so the slider's bottom margin becomes base +
            // |375 - 720| = base + 345.
            final int padding = ScreenUtils.getHeightPixels() - (ScreenUtils.getWidthPixels() * 4 / 3);
            if(filterPowerBaseMargin == null)
                filterPowerBaseMargin = lp.bottomMargin;
            lp.bottomMargin = filterPowerBaseMargin + (Math.abs(BitmapLayout.dpToPx(125) - padding));
        }
        else
        {
            // 3:4 area based on the screen width
            final int trueHeight = ScreenUtils.getWidthPixels() * 4 / 3;
            endEditLayoutManager.setCtrlsHeight(trueHeight);
            blurFocusView.getLayoutParams().height = trueHeight;
            blurFocusView.setVisibility(View.GONE);
        }
    }

    /**
     * The touch listener is cleared and the focus view's states are turned off first, so nothing
     * from the previous mode stays attached.
     */
    public final void applyEditMode(EditState.EditMode editMode)
    {
        touchView.setOnTouchListener(null);
        blurFocusView.setStates(false, false);

        if(editMode == EditState.EditMode.BLUR_MODE)
        {
            final BlurMode mode = model.getBlurParam().mode;
            // Blur mode with blur switched on shows the focus overlay over this view's full bounds
            // and returns early, so the active layout's touch listener is not attached.
            if(!BlurMode.OFF.equals(mode))
            {
                blurFocusView.setVisibility(View.VISIBLE);
                blurFocusView.setTouchRect(new Rect(0,0,getWidth(),getHeight()));
                blurFocusView.setStates(true, true);
                blurFocusView.setBlurParam(model.getBlurParam());
                blurFocusView.startFadeOut();
                return;
            }
        }

        // Any other mode, including blur mode with blur OFF, lets the active layout decide whether
        // to attach its touch listener to touchView.
        endEditLayoutManager.getActiveLayout().attachTouchListener(activity, model, endController, touchView);
    }

    public final void applyFilterMode(EditState.EditMode editMode, boolean isMenu)
    {
        if(editMode == EditState.EditMode.FILTER_MODE)
        {
            FilterItem2 view = model.getCurrentItem();

            // isMenu updates the name labels and plays a slide animation. The filter itself is
            // applied below either way.
            if(isMenu)
            {
                final FilterItem2 item = model.getCurrentItem();

                // The no-filter entry shows only its name with an empty explanation line; other
                // filters show the icon label above the full name.
                if(item.filter == FoodFilters.FilterType._FILTER_no_filter)
                {
                    filterNameTextView.setText(activity.getString(item.filter.nameResId));
                    filterNameExplainTextView.setText("");
                }
                else
                {
                    filterNameTextView.setText(activity.getString(item.filter.iconLabelResId));
                    filterNameExplainTextView.setText(activity.getString(item.filter.nameResId));
                }

                // model.visible picks the animation: swipe_left_filter when true,
                // swipe_right_filter when false.
                final Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, model.visible ? R.anim.swipe_left_filter : R.anim.swipe_right_filter);
                filterNameItemView.startAnimation(fadeInAnimation);
            }

            // The static contrast value is set from the filter before setFilter runs on the active
            // layout.
            BlurSettings.contrast = view.filter.secondaryAlpha;
            endEditLayoutManager.getActiveLayout().setFilter(activity, view.filter);
        }
        else
        {
            // Any mode other than FILTER_MODE only asks the active layout to redraw.
            endEditLayoutManager.getActiveLayout().requestRender();
        }
    }

    public final void reapplyEditMode()
    {
        applyEditMode(model.getMode());
    }

    /**
     * If the mode is unchanged, only the overlay fades out. A real change re-applies blur mode,
     * requests a redraw (applyFilterMode goes to its else branch here), and posts BlurModeTask on
     * the overlay after 1000 ms.
     */
    public final void onBlurModeChanged(final BlurMode oldValue, final BlurMode newValue)
    {
        if(oldValue == newValue)
        {
            blurFocusView.startFadeOut();
        }
        else
        {
            applyEditMode(EditState.EditMode.BLUR_MODE);
            applyFilterMode(EditState.EditMode.BLUR_MODE, false);
            blurFocusView.postDelayed(new BlurModeTask(this), 1000);
        }
    }

    /**
     * The slider is visible only when blur is enabled and the current filter is not the no-filter
     * entry.
     */
    public final void updateFilterPowerView()
    {
        if(model.isBlurEnabled())
        {
            if(model.getCurrentItem().filter == FoodFilters.FilterType._FILTER_no_filter)
            {
                filterPowerBar.setVisibility(View.INVISIBLE);
            }
            else
            {
                filterPowerBar.setVisibility(View.VISIBLE);
                // Example: secondaryAlpha 0.75 gives progress 75; the int cast truncates, so 0.759
                // also gives 75.
                int mPower = (int) (model.getCurrentItem().filter.secondaryAlpha * 100);
                filterPowerBar.setProgress(mPower);
            }
        }
        else
            filterPowerBar.setVisibility(View.INVISIBLE);
    }

    /**
     * updateVisibility runs before getActiveLayout, so the model is bound to the layout that is
     * active after the state is applied; heights are recomputed in between.
     */
    public final void bindModel(EditState state, FilterRenderer.OnPreviewReadyListener listener)
    {
        endEditLayoutManager.updateVisibility(state);
        updateControlsHeight();
        endEditLayoutManager.getActiveLayout().bindModel(state, listener);
    }

    public final void clearRender()
    {
        endEditLayoutManager.getActiveLayout().clearRender();
    }

    public EndEditLayoutSwitcher getEndEditLayoutManager()
    {
        return endEditLayoutManager;
    }
}
