package unnamed;

import android.content.DialogInterface;

/**
 * Button for the missing-file dialog. Its handler has no action of its own.
 */
final class FileMissingClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
