package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.FilterSettings;

final class ChoiceFirstClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ChoiceFirstClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		// Enables the effect in the first mode; the red background marks this as the only active
		// choice.
		FilterSettings.current.effectEnabled=true;
		FilterSettings.current.useSecondMode=false;
		parent.firstChoiceButton.setBackgroundColor(0xffff0000);
		parent.secondChoiceButton.setBackgroundColor(0x00000000);
		parent.thirdChoiceButton.setBackgroundColor(0x00000000);
	}
}
