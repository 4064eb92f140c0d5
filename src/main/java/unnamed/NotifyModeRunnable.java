/*
 * Runnable that passes a mode and its finished flag to every EditListener of the hub when run;
 * notifyModeChanged schedules it on the UI thread.
 */
package unnamed;

final class NotifyModeRunnable implements Runnable {

	final EditListenerHub owner;
	final EditState.EditMode mode;
	final boolean flag;

	NotifyModeRunnable(EditListenerHub editListenerHub, EditState.EditMode mode, boolean finished) {
		this.owner = editListenerHub;
		this.mode = mode;
		flag = finished;
	}

	@Override
	public void run() {
		for (EditListener listener : owner.listeners) {
			listener.onModeChanged(mode, flag);
		}
	}
}
