/*
 * Dialog button handler whose click does nothing, so choosing it only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final EditController editController;

	CancelClickListener(EditController editController) {
		this.editController = editController;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
