package unnamed;

import android.content.DialogInterface;

/**
 * Button for the load-failure dialog. It ends the edit session.
 */
final class ResetClickListener implements DialogInterface.OnClickListener {
    final LoadTask task;

    ResetClickListener(LoadTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.owner.resetEditing();
    }
}
