/*
 * Stores a seek bar's position as the shared filter strength in BlurConfig and asks the parent
 * panel to refresh its status.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;

import android.widget.SeekBar;

import unnamed.FilterSettings;

final class StrengthSeekListener implements SeekBar.OnSeekBarChangeListener{
	final FilterPanelHolder parent;
	StrengthSeekListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 25 becomes 0.25, and the value is written before refreshStatus runs.
		BlurConfig.filterStrength=progress/100.f;
		parent.refreshStatus();
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
