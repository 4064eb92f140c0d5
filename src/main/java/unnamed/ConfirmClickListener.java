/*
 * Dialog button handler that stops the current edit of the EditController it was given when
 * clicked.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final EditController editController;

	ConfirmClickListener(EditController editController) {
		this.editController = editController;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editController.stopEdit();
	}
}
