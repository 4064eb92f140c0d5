/*
 * Routes camera events to the fragment's filter power bar and geo button, deciding when each is
 * shown. Several events first hide the power bar. onFilterStateChanged shows it again only when
 * adjusting is enabled and sets its position from the current filter, and the flash and
 * strength-visibility events reuse that method.
 */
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
		// Only the second and third preview types touch the geo button; with HDR on it is hidden,
		// otherwise the fragment's update routine handles it.
		if (CameraMode.TYPE_B==CameraMode.detectPreviewType()
				|| CameraMode.TYPE_C==CameraMode.detectPreviewType()){
			if (fragment.cameraModel.isHdrEnabled()){
				fragment.geoButton.setVisibility(View.GONE);
			}
			else{
				CameraTakeFragment.updateGeoButton(fragment);
			}
		}
	}
	@Override
	public final void onFilterStateChanged(){
		fragment.filterPowerBar.setVisibility(View.INVISIBLE);
		if (fragment.cameraModel.isAdjustEnabled()){
			fragment.filterPowerBar.setVisibility(View.VISIBLE);
			CameraTakeFragment.updateFilterPowerBarStyle(fragment);
			FilterItem2 item=fragment.cameraModel.getCurrentItem();
			// This reverses the popup's mapping and truncates, so a tint amount or alpha of 0.379
			// gives 37.
			int progress = (int)(fragment.cameraController.isFrontCamera()?item.filter.tintAmount*100:item.filter.alpha*100);
			fragment.filterPowerBar.setProgress(progress);
		}
	}
	@Override
	public final void onCameraReleased(){
		CameraTakeFragment.applyFilterPower(fragment);
	}
	@Override
	public final void onCaptureStarted(){
		// The base class handles the event first, and the filter power is applied after it.
		super.onCaptureStarted();
		CameraTakeFragment.applyFilterPower(fragment);
	}
	@Override
	public final void onPreviewStarted(){
		CameraTakeFragment.updateFilterPowerBarStyle(fragment);
		CameraTakeFragment.animateGeoButton(fragment);
	}
	@Override
	public final void onStrengthChanged(){
		fragment.filterPowerBar.setVisibility(View.INVISIBLE);
	}
	@Override
	public final void onFlashChanged(){
		onFilterStateChanged();
	}
	@Override
	public final void onGridToggled(){
		fragment.filterPowerBar.setVisibility(View.INVISIBLE);
		fragment.geoButton.setVisibility(View.GONE);
	}
	@Override
	public final void onStrengthVisibilityChanged(boolean visible){
		onFilterStateChanged();
		// When filters exist, the geo button is forced visible after the power bar state has been
		// set.
		if (fragment.cameraModel.hasFilters()){
			fragment.geoButton.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public final void onSettingsChanged(){
		CameraTakeFragment.updateGeoButton(fragment);
	}
}
