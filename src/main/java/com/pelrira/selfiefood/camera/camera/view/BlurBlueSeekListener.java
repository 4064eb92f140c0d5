/*
 * Reacts to a seek bar by storing its position as the shared blur weight in BlurConfig, then
 * showing all three blur values on the parent panel's blur button.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.widget.SeekBar;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;

import unnamed.FilterSettings;

final class BlurBlueSeekListener implements SeekBar.OnSeekBarChangeListener{
	final FilterPanelHolder parent;
	BlurBlueSeekListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is divided by 100, so 75 becomes 0.75.
		BlurConfig.blurWeight=progress/100.f;
		parent.blurConfigButton.setText(String.format(" blur:%.2f,%.2f,%.2f",BlurConfig.baseBlur, BlurConfig.blurLevel, BlurConfig.blurWeight));
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
