/*
 * Forwards a permission result to the fragment's record-audio handler.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.ResultListener;

final class FragmentCallbackC implements ResultListener{
	private final CameraTakeFragment fragment;
	private FragmentCallbackC(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	public static ResultListener of(CameraTakeFragment fragment){
		return new FragmentCallbackC(fragment);
	}
	@Override
	public final void onResult(Object input){
		// The input must be a Boolean, or this cast throws ClassCastException.
		CameraTakeFragment.onRecordAudioPermissionResult(fragment, (Boolean)input);
	}
}
