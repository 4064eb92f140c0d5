/*
 * Dialog button listener whose click handler runs no code of its own.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
