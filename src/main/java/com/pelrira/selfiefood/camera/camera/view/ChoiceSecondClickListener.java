/*
 * Selects the second blur mode by turning the effect on and setting the second-mode flag, then
 * highlights only the second lens button.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;

import android.view.View;

import unnamed.FilterSettings;

final class ChoiceSecondClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ChoiceSecondClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		BlurConfig.effectEnabled=true;
		BlurConfig.useSecondMode=true;
		// Opaque red marks the chosen button, and fully transparent clears the other two.
		parent.blurLens1Button.setBackgroundColor(0x00000000);
		parent.blurLens2Button.setBackgroundColor(0xffff0000);
		parent.blurGaussianButton.setBackgroundColor(0x00000000);
	}
}
