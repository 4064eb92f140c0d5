package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

import com.pelrira.selfiefood.camera.camera.model.CameraMode;

import unnamed.CameraListener;
import unnamed.FilterItem2;

final class FragmentTaskListener extends CameraListener{
	final CameraTakeFragment fragment;
	FragmentTaskListener(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onFilterSelected(){
		// The guide only reacts to filter selection in modes B and C.
		if (CameraMode.TYPE_B==CameraMode.getCurrent()
				|| CameraMode.TYPE_C==CameraMode.getCurrent()){
			if (fragment.filterModel.isGuideHidden()){
				fragment.guideView.setVisibility(View.GONE);
			}
			else{
				fragment.updateGuide();
			}
		}
	}
	@Override
	public final void onFilterStateChanged(){
		// The bar starts hidden and is shown only when the filter has a strength option that
		// applies to the current mode.
		fragment.strengthSeekBar.setVisibility(View.INVISIBLE);
		// A secondary-only filter shows the bar only while the camera is in secondary mode.
		if (fragment.filterModel.hasStrengthOption() && (!fragment.filterModel.isSecondaryOnly() || fragment.cameraModel.isSecondaryMode())){
			fragment.strengthSeekBar.setVisibility(View.VISIBLE);
			fragment.layoutStrengthBar();
			FilterItem2 item=fragment.filterModel.getSelectedFilter();
			// Stored strength 0..1 is scaled back to progress, for example 0.45 gives 45, and the
			// cast truncates.
			int progress = (int)(fragment.cameraModel.isSecondaryMode()?item.filter.secondaryStrength*100:item.filter.primaryStrength*100);
			fragment.strengthSeekBar.setProgress(progress);
		}
	}
	@Override
	public final void onCameraReleased(){
		fragment.onCameraStopped();
	}
	@Override
	public final void onCaptureStarted(){
		// The base behaviour runs before the fragment treats the capture as a camera stop.
		super.onCaptureStarted();
		fragment.onCameraStopped();
	}
	@Override
	public final void onPreviewStarted(){
		// The bar is positioned before update() so the refreshed view uses the new layout.
		fragment.layoutStrengthBar();
		fragment.update();
	}
	@Override
	public final void onStrengthChanged(){
		fragment.strengthSeekBar.setVisibility(View.INVISIBLE);
	}
	@Override
	public final void onFlashChanged(){
		// A flash change reruns the strength bar visibility check.
		onFilterStateChanged();
	}
	@Override
	public final void onGridToggled(){
		fragment.strengthSeekBar.setVisibility(View.INVISIBLE);
		fragment.guideView.setVisibility(View.GONE);
	}
	@Override
	public final void onStrengthVisibilityChanged(boolean visible){
		// The visible argument is not used; visibility is recomputed from the filter and camera
		// state.
		onFilterStateChanged();
		if (fragment.filterModel.isGuideAvailable()){
			fragment.guideView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public final void onSettingsChanged(){
		fragment.updateGuide();
	}
}
