/*
 * Selects the first blur mode by turning the effect on and clearing the second-mode flag, then
 * highlights only the first lens button.
 */
package com.pelrira.selfiefood.camera.camera.view;

import com.pelrira.selfiefood.camera.camera.model.BlurConfig;

import android.view.View;

import unnamed.FilterSettings;

final class ChoiceFirstClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ChoiceFirstClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		BlurConfig.effectEnabled=true;
		BlurConfig.useSecondMode=false;
		// Opaque red marks the chosen button, and fully transparent clears the other two.
		parent.blurLens1Button.setBackgroundColor(0xffff0000);
		parent.blurLens2Button.setBackgroundColor(0x00000000);
		parent.blurGaussianButton.setBackgroundColor(0x00000000);
	}
}
