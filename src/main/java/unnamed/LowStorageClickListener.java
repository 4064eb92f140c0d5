/*
 * OK-button listener for MediaValidator's low-storage dialog; runs no code.
 */
package unnamed;

import android.content.DialogInterface;

final class LowStorageClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
