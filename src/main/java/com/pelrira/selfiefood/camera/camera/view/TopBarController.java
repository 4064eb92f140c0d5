/*
 * Owns the camera top bar: finds the aspect-ratio, switch-camera and more buttons under root and
 * gives each a click listener that runs its action as a task. setController stores the presenter
 * and registers TopBarStateListener with the camera UI, which then shows, hides or re-skins these
 * buttons on camera events. It must be called before any button is clicked, since the actions read
 * controller.
 */
package com.pelrira.selfiefood.camera.camera.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;
import com.pelrira.selfiefood.camera.camera.model.CameraState;

import unnamed.CameraListener;
import unnamed.CameraPresenter;

public final class TopBarController {
	private final Activity activity;
	final CameraState model;
	final View root;
	final ImageView aspectRatioBtn;
	final ImageView switchBtn;
	final ImageView moreBtn;
	CameraPresenter controller;

    private CameraListener stateListener = new TopBarStateListener(this);

    public TopBarController(final Activity activity, final View root, final CameraState model) {
		this.activity = activity;
		this.model = model;
		this.root = root;

		aspectRatioBtn = (ImageView) root.findViewById(R.id.take_aspect_ratio_btn);
		aspectRatioBtn.setOnClickListener(AspectRatioClickListener.create(this));

		switchBtn = (ImageView) root.findViewById(R.id.take_switch_btn);
		switchBtn.setOnClickListener(SwitchClickListener.create(this));

		moreBtn = (ImageView) root.findViewById(R.id.take_more_btn);
		moreBtn.setOnClickListener(MoreClickListener.create(this));

	}

	public final void setController(CameraPresenter controller) {
		this.controller = controller;
		controller.getCameraUi().addListener(stateListener);
	}
	
}
