package unnamed;

import android.content.DialogInterface;

/**
 * Button for the unsupported-audio dialog. Its handler has no action of its own.
 */
final class UnsupportedFormatClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
