package com.pelrira.selfiefood.camera.camera.view;

import unnamed.FilterSettings;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener{
	final CameraTakeFragment fragment;
	FragmentClickListener(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v){
		// The geo button turns the geo-mark overlay on and off; the choice is kept in FilterSettings.
		fragment.cameraModel.filterAvailable = !fragment.cameraModel.filterAvailable;
		FilterSettings.getInstance().setGeoMarkOn(fragment.cameraModel.filterAvailable);
		CameraTakeFragment.updateGeoButton(fragment);
		fragment.cameraController.getCameraUi().notifyPreviewStarted();
	}
}
