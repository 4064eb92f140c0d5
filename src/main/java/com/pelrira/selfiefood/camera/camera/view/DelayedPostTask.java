package com.pelrira.selfiefood.camera.camera.view;

import unnamed.SafeRunnable;

final class DelayedPostTask extends SafeRunnable {
	final FilterPanelHolder parent;
	DelayedPostTask(FilterPanelHolder parent){
		this.parent=parent;
	}
	// Refreshes the status, then schedules the next refresh one second later.
	@Override
	public final void doRun() throws Exception {
		FilterPanelHolder.refreshStatus();
		// Reposting the same runnable keeps the refresh looping until it is removed from the
		// handler.
		parent.refreshHandler.postDelayed(parent.refreshRunnable,1000);
	}
}
