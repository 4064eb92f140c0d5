package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.FilterSettings;

final class ChoiceSecondClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ChoiceSecondClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		// Enables the effect in the second mode; only this button gets the red highlight.
		FilterSettings.current.effectEnabled=true;
		FilterSettings.current.useSecondMode=true;
		parent.firstChoiceButton.setBackgroundColor(0x00000000);
		parent.secondChoiceButton.setBackgroundColor(0xffff0000);
		parent.thirdChoiceButton.setBackgroundColor(0x00000000);
	}
}
