package com.pelrira.selfiefood.camera.camera.view;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener{
	final CameraTakeFragment fragment;
	FragmentClickListener(CameraTakeFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onClick(View v){
		fragment.cameraModel.getCommandHandler().execute();
	}
}
