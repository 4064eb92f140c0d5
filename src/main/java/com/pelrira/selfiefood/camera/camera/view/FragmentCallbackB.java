/*
 * Opens the camera on an event, using the camera id stored in FilterSettings, but only when the
 * CAMERA permission is already granted; otherwise the event does nothing.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.Manifest;

import unnamed.EventListener;
import unnamed.FilterSettings;

final class FragmentCallbackB implements EventListener{
	private final CameraTakeFragment fragment;
	private FragmentCallbackB(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	public static EventListener of(CameraTakeFragment fragment){
		return new FragmentCallbackB(fragment);
	}
	@Override
	public final void onEvent() {
		if (fragment.cameraController.permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
			fragment.cameraController.openCamera(FilterSettings.getInstance().getCameraId());
		}
	}
}
