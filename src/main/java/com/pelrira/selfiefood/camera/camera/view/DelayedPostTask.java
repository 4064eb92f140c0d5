package com.pelrira.selfiefood.camera.camera.view;

import unnamed.SafeTask;

final class DelayedPostTask extends SafeTask {
	final FilterPanelHolder parent;
	DelayedPostTask(FilterPanelHolder parent){
		this.parent=parent;
	}
	// Refreshes the status, then schedules the next refresh one second later.
	@Override
	public final void execute() throws Exception {
		parent.refreshStatus();
		// Reposting the same runnable keeps the refresh looping until it is removed from the
		// handler.
		parent.debugText.postDelayed(parent.debugInfoRunnable,1000);
	}
}
