/*
 * Toggles the tuning panel's intensity control. Each click hides every tuning control and clears
 * all three config highlights, then flips intensityVisible. When the flag is now on, it shows the
 * intensity seek bar and paints its button opaque red.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class IntensityConfigClickListener
        implements View.OnClickListener {
    final FilterPanelHolder panel;

    IntensityConfigClickListener(FilterPanelHolder panelHolder) {
        super();
        this.panel = panelHolder;
    }

    @Override
    public final void onClick(View view) {
        // These are the same nine views and three resets as FilterPanelHolder.clearSelection and
        // updateLayout, written out here, so a change to those methods does not reach this
        // handler.
        FilterPanelHolder.setViewGone(panel.blurLens1Button, View.GONE);
        FilterPanelHolder.setViewGone(panel.blurLens2Button, View.GONE);
        FilterPanelHolder.setViewGone(panel.blurGaussianButton, View.GONE);
        FilterPanelHolder.setViewGone(panel.blurSeekBar1, View.GONE);
        FilterPanelHolder.setViewGone(panel.blurSeekBar2, View.GONE);
        FilterPanelHolder.setViewGone(panel.blurSeekBar3, View.GONE);
        FilterPanelHolder.setViewGone(panel.intensitySeekBar, View.GONE);
        FilterPanelHolder.setViewGone(panel.sharpenSeekBar, View.GONE);
        FilterPanelHolder.setViewGone(panel.unsharpenSeekBar, View.GONE);

        panel.intensityConfigButton.setBackgroundColor(0);
        panel.sharpenConfigButton.setBackgroundColor(0);
        panel.blurConfigButton.setBackgroundColor(0);

        // Only this flag flips; sharpenVisible and blurVisible keep their values.
        panel.intensityVisible = !panel.intensityVisible;

        panel.intensitySeekBar.setVisibility(
                panel.intensityVisible ? View.VISIBLE : View.GONE);

        panel.intensityConfigButton.setBackgroundColor(
                panel.intensityVisible ? 0xffff0000 : 0);
    }

}
