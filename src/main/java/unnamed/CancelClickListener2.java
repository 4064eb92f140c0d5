/*
 * Button listener for the low-storage dialog opened by WatermarkEditor.saveEdited; it holds that
 * editor and runs nothing on click.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final WatermarkEditor editor;

    CancelClickListener2(WatermarkEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
