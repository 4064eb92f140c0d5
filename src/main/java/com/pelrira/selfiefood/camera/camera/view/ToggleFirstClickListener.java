/*
 * Shows or hides the parent panel's two sharpen seek bars together, and highlights the sharpen
 * button while they are shown.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ToggleFirstClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ToggleFirstClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		// These two parent calls run on every click, before the flag flips.
		parent.clearSelection();
		parent.updateLayout();
		parent.sharpenVisible=!parent.sharpenVisible;
		parent.sharpenSeekBar.setVisibility(parent.sharpenVisible?View.VISIBLE:View.GONE);
		parent.unsharpenSeekBar.setVisibility(parent.sharpenVisible?View.VISIBLE:View.GONE);
		parent.sharpenConfigButton.setBackgroundColor(parent.sharpenVisible?0xffff0000:0x00000000);
	}
}
