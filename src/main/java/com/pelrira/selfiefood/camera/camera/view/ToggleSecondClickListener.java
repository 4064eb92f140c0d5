/*
 * Shows or hides the parent panel's three blur mode buttons and three blur seek bars as one group,
 * and highlights the blur config button while the group is shown.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class ToggleSecondClickListener implements View.OnClickListener{
	final FilterPanelHolder parent;
	ToggleSecondClickListener(FilterPanelHolder parent){
		this.parent=parent;
	}
	@Override
	public final void onClick(View v) {
		// Clearing and relayout run first on each click. After that, one flipped flag sets all six
		// controls, so this click leaves them all in the same state.
		parent.clearSelection();
		parent.updateLayout();
		parent.blurVisible=!parent.blurVisible;
		parent.blurLens1Button.setVisibility(parent.blurVisible?View.VISIBLE:View.GONE);
		parent.blurLens2Button.setVisibility(parent.blurVisible?View.VISIBLE:View.GONE);
		parent.blurGaussianButton.setVisibility(parent.blurVisible?View.VISIBLE:View.GONE);
		parent.blurSeekBar1.setVisibility(parent.blurVisible?View.VISIBLE:View.GONE);
		parent.blurSeekBar2.setVisibility(parent.blurVisible?View.VISIBLE:View.GONE);
		parent.blurSeekBar3.setVisibility(parent.blurVisible?View.VISIBLE:View.GONE);
		parent.blurConfigButton.setBackgroundColor(parent.blurVisible?0xffff0000:0x00000000);
	}
}
