/*
 * Builds a tuning panel of buttons and seek bars, sets their ranges and starting values, and shows
 * a line of debug text. The intensity config button hides every control, flips its flag, and shows
 * its seek bar with a red highlight while the flag is on; the sharpen and blur config buttons have
 * their own listeners. The sharpen and unsharpen listeners write shared static fields of
 * BlurSettings and relabel a button. TuningPanelListener, registered through setController,
 * resizes the root view on shutter presses.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.BlurConfig;
import com.pelrira.selfiefood.camera.camera.model.CameraState;

import unnamed.BlurSettings;
import unnamed.CameraListener;
import unnamed.CameraPresenter;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class FilterPanelHolder {
    private static final Logger LOG = LoggerFactory.DEFAULT;

    private CameraPresenter controller;

    private BlurConfig effectParams;
    private CameraListener controllerListener;

    CameraState state;
    private Activity activity;
    public View rootView;

    Button blurLens1Button;
    Button blurLens2Button;
    Button blurGaussianButton;

    SeekBar blurSeekBar1;
    SeekBar blurSeekBar2;
    SeekBar blurSeekBar3;

    TextView debugText;
    SeekBar intensitySeekBar;
    SeekBar unsharpenSeekBar;
    SeekBar sharpenSeekBar;

    Button intensityConfigButton;
    Button sharpenConfigButton;
    Button blurConfigButton;


    /**
     * Posted once, one second after construction, on the debug text view.
     */
    Runnable debugInfoRunnable = new DelayedPostTask(this);

    /**
     * Show and hide flags for the config groups; IntensityConfigClickListener flips
     * intensityVisible.
     */
    boolean intensityVisible = false;
    boolean sharpenVisible = false;
    boolean blurVisible = false;

    public static void noop() {
    }

    public FilterPanelHolder(Activity activity, View view, CameraState state) {
        controllerListener = new TuningPanelListener(this);

        this.activity = activity;
        this.state = state;
        rootView = view;

        // BlurConfig is built from the same camera state the panel was given.
        effectParams = new BlurConfig(state);

        rootView.setVisibility(View.VISIBLE);

        debugText = (TextView) rootView.findViewById(R.id.debug_info_text);

        blurLens1Button = (Button) rootView.findViewById(R.id.blur_lens1);
        blurLens1Button.setOnClickListener(new ChoiceFirstClickListener(this));

        blurLens2Button = (Button) rootView.findViewById(R.id.blur_lens2);
        blurLens2Button.setOnClickListener(new ChoiceSecondClickListener(this));

        blurGaussianButton = (Button) rootView.findViewById(R.id.blur_gausian);
        blurGaussianButton.setOnClickListener(new ChoiceThirdClickListener(this));

        blurSeekBar1 = (SeekBar) rootView.findViewById(R.id.blur_seekbar_1);
        blurSeekBar1.setMax(100);
        blurSeekBar1.setOnSeekBarChangeListener(new BlurRedSeekListener(this));

        blurSeekBar2 = (SeekBar) rootView.findViewById(R.id.blur_seekbar_2);
        blurSeekBar2.setMax(100);
        blurSeekBar2.setOnSeekBarChangeListener(new BlurGreenSeekListener(this));

        blurSeekBar3 = (SeekBar) rootView.findViewById(R.id.blur_seekbar_3);
        blurSeekBar3.setMax(100);
        blurSeekBar3.setOnSeekBarChangeListener(new BlurBlueSeekListener(this));

        intensitySeekBar = (SeekBar) rootView.findViewById(R.id.intensity_seekbar);
        intensitySeekBar.setMax(100);
        // Progress is set before the listener is attached, so StrengthSeekListener is not called
        // for this starting value.
        intensitySeekBar.setProgress(100);
        intensitySeekBar.setOnSeekBarChangeListener(new StrengthSeekListener(this));

        // Reset here because the sharpen and unsharpen bars below also get their starting progress
        // before their listeners are attached. Their midpoints, 100 and 400, map to exactly these
        // zeros: 100/100-1 and 400/100-4.
        BlurSettings.offsetX = 0;
        BlurSettings.rotationAngle = 0;

        sharpenSeekBar = (SeekBar) rootView.findViewById(R.id.sharpen_seekbar);
        // Range 0..200 maps through SharpenSeekListener to an offsetX from -1.0 to 1.0.
        sharpenSeekBar.setMax(200);
        sharpenSeekBar.setProgress(100);
        sharpenSeekBar.setOnSeekBarChangeListener(new SharpenSeekListener(this));

        unsharpenSeekBar = (SeekBar) rootView.findViewById(R.id.unsharpen_seekbar);
        // Range 0..800 maps through UnsharpenSeekListener to a rotationAngle from -4.0 to 4.0.
        unsharpenSeekBar.setMax(800);
        unsharpenSeekBar.setProgress(400);
        unsharpenSeekBar.setOnSeekBarChangeListener(new UnsharpenSeekListener(this));

        intensityConfigButton = (Button) rootView.findViewById(R.id.intensity_config_btn);
        intensityConfigButton.setOnClickListener(new IntensityConfigClickListener(this));

        sharpenConfigButton = (Button) rootView.findViewById(R.id.sharpen_config_btn);
        sharpenConfigButton.setOnClickListener(new ToggleFirstClickListener(this));

        blurConfigButton = (Button) rootView.findViewById(R.id.blur_config_btn);
        blurConfigButton.setOnClickListener(new ToggleSecondClickListener(this));

        debugText.postDelayed(debugInfoRunnable, 1000L);
    }


    public final void setController(CameraPresenter controller) {
        this.controller = controller;
        controller.getCameraUi().addListener(controllerListener);
    }

    /**
     * Hides every tuning control, so a config button shows only its own.
     */
    final void clearSelection() {
        // Keep this in step with IntensityConfigClickListener, which hides the same nine controls
        // with its own calls.
        setViewGone(blurLens1Button, View.GONE);
        setViewGone(blurLens2Button, View.GONE);
        setViewGone(blurGaussianButton, View.GONE);
        setViewGone(blurSeekBar1, View.GONE);
        setViewGone(blurSeekBar2, View.GONE);
        setViewGone(blurSeekBar3, View.GONE);
        setViewGone(intensitySeekBar, View.GONE);
        setViewGone(sharpenSeekBar, View.GONE);
        setViewGone(unsharpenSeekBar, View.GONE);
    }

    /**
     * Clears the highlight of the three config buttons.
     */
    final void updateLayout() {
        // Color 0 is fully transparent ARGB, which removes the red highlight a selected button
        // gets.
        intensityConfigButton.setBackgroundColor(0);
        sharpenConfigButton.setBackgroundColor(0);
        blurConfigButton.setBackgroundColor(0);
    }

    /**
     * Shows the current preview/capture sizes and tuning values.
     */
    final void refreshStatus() {
        // Reads static BlurConfig fields, so the text shows whatever values were last stored there
        // by any code. Each %.2f needs a float or double argument, or String.format throws.
        debugText.setText(String.format("preview:%s capture:%s strength:%.2f blur:%.2f,%.2f,%.2f",
                BlurConfig.previewSettings, BlurConfig.captureSettings, BlurConfig.filterStrength,
                BlurConfig.baseBlur, BlurConfig.blurLevel, BlurConfig.blurWeight));
    }

    // Always hides the view; the visibility argument is not used.
    static void setViewGone(View view, int visibility) {
        // Null views are skipped, so a layout that lacks one of these ids does not crash the hide
        // calls.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
