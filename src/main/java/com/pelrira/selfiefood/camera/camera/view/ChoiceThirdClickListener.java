package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import unnamed.FilterSettings;

final class ChoiceThirdClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ChoiceThirdClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		// Disables the effect but leaves useSecondMode as it was, so the earlier mode remains set.
		FilterSettings.current.effectEnabled=false;
		parent.firstChoiceButton.setBackgroundColor(0x00000000);
		parent.secondChoiceButton.setBackgroundColor(0x00000000);
		parent.thirdChoiceButton.setBackgroundColor(0xffff0000);
	}
}
