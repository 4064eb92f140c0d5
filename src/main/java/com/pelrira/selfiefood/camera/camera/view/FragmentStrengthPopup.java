/*
 * Drives the filter strength popup seek bar. Dragging writes the position into the current filter
 * item and into a shared contrast value, each drag start is logged, and the popup bubble shows the
 * current progress as a number.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.infra.widget.PopupSeekBar;

import unnamed.BlurSettings;
import unnamed.EventLogger;
import unnamed.FilterItem2;
import unnamed.FilterSettings;

final class FragmentStrengthPopup implements PopupSeekBar.TickedSeekBarListener{
	final CameraTakeFragment fragment;
	FragmentStrengthPopup(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	// Progress 0..100 maps to a filter strength of 0..1.
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		float strength = progress/100.f;
		FilterItem2 item=fragment.cameraModel.getCurrentItem();
		// The front camera stores the value as tint amount and the other camera stores it as
		// alpha, so the same bar sets a different field depending on the camera.
		if (fragment.cameraController.isFrontCamera()) {
			item.filter.tintAmount=strength;
		}
		else {
			item.filter.alpha=strength;
		}
		// Contrast gets the same value whichever camera is in use.
		BlurSettings.contrast=strength;
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		EventLogger.logEvent("Camera","filterlist","strengthChange");
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final View createContentView(Context context) {
		// The layout is inflated with no parent, and bindContent expects its root to be a
		// TextView.
		return LayoutInflater.from(context).inflate(R.layout.common_seekbar_popup_transparent,null);
	}
	/**
	 * Progress 42 is shown as "42", and a root that is not a TextView throws ClassCastException.
	 */
	@Override
	public final void bindContent(View view, PopupSeekBar popupSeekBar) {
		((TextView)view).setText(Integer.toString(popupSeekBar.getProgress()));
	}
}
