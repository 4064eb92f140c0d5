/*
 * Passes a seek bar's position to BlurConfig's level update, then shows the three shared blur
 * values on the parent panel's blur button.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.widget.SeekBar;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;

import unnamed.FilterSettings;

final class BlurGreenSeekListener implements SeekBar.OnSeekBarChangeListener{
	final FilterPanelHolder parent;
	BlurGreenSeekListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 40 is passed as 0.40, and the label below reads the fields back after the
		// update returns.
		BlurConfig.updateBlurLevel(progress/100.f);
		parent.blurConfigButton.setText(String.format(" blur:%.2f,%.2f,%.2f",BlurConfig.baseBlur, BlurConfig.blurLevel, BlurConfig.blurWeight));
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
