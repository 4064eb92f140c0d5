/*
 * OK-button listener for the unsupported-codec video dialog; runs no code.
 */
package unnamed;

import android.content.DialogInterface;

final class InvalidVideoClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
