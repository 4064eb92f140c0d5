/*
 * Turns the blur effect off and highlights only the Gaussian button of the three.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;

import android.view.View;

import unnamed.FilterSettings;

final class ChoiceThirdClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ChoiceThirdClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		// Only the enable flag is cleared, so useSecondMode keeps its last value until a lens
		// button sets it again.
		BlurConfig.effectEnabled=false;
		parent.blurLens1Button.setBackgroundColor(0x00000000);
		parent.blurLens2Button.setBackgroundColor(0x00000000);
		parent.blurGaussianButton.setBackgroundColor(0xffff0000);
	}
}
