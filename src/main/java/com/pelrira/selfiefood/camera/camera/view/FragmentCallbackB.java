package com.pelrira.selfiefood.camera.camera.view;

import unnamed.EventListener;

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
		fragment.handleCompletion();
	}
}
