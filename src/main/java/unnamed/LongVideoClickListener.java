/*
 * OK-button listener for the too-long video dialog; runs no code.
 */
package unnamed;

import android.content.DialogInterface;

final class LongVideoClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
