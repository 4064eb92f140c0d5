package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ToggleSecondClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ToggleSecondClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		parent.clearSelection();
		parent.updateLayout();
		// One flag drives all six controls below, so they always show or hide together.
		parent.blurPanelVisible=!parent.blurPanelVisible;
		parent.firstChoiceButton.setVisibility(parent.blurPanelVisible?View.VISIBLE:View.GONE);
		parent.secondChoiceButton.setVisibility(parent.blurPanelVisible?View.VISIBLE:View.GONE);
		parent.thirdChoiceButton.setVisibility(parent.blurPanelVisible?View.VISIBLE:View.GONE);
		parent.firstBlurControl.setVisibility(parent.blurPanelVisible?View.VISIBLE:View.GONE);
		parent.secondBlurControl.setVisibility(parent.blurPanelVisible?View.VISIBLE:View.GONE);
		parent.thirdBlurControl.setVisibility(parent.blurPanelVisible?View.VISIBLE:View.GONE);
		// The toggle turns red while the blur panel is open and transparent while it is closed.
		parent.blurPanelToggle.setBackgroundColor(parent.blurPanelVisible?0xffff0000:0x00000000);
	}
}
