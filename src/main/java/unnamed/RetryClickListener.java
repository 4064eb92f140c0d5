package unnamed;

import android.content.DialogInterface;

/**
 * Button for the save-failure dialog. It ends the session without saving again.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    final SaveEditedTask task;

    RetryClickListener(SaveEditedTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.task.callback.owner.resetEditing();
        this.task.callback.owner.galleryView.onSavingChanged(true);
    }
}
