/*
 * Wraps a fragment as a result listener that closes its filter power bar when a result arrives,
 * ignoring the result value.
 */
package com.pelrira.selfiefood.camera.camera.view;

import unnamed.ResultListener;

final class FragmentCallbackA implements ResultListener{
	private final CameraTakeFragment fragment;
	public static ResultListener of(CameraTakeFragment fragment){
		return new FragmentCallbackA(fragment);
	}
	private FragmentCallbackA(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onResult(Object path){
		CameraTakeFragment.closeFilterPowerBar(fragment);
	}
}
