/*
 * Shows a short toast, centred on screen, with an icon and text from a custom layout. The Toast
 * and its views are built on the first show() and reused afterwards, so later calls only swap icon
 * and text. If inflating the layout fails, a plain text toast is used instead and no icon is
 * shown.
 */
package com.pelrira.selfiefood.camera.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrira.selfiefood.camera.R;

import unnamed.Logger;

public final class CustomToast {
    private Context context;

    private Toast toast;

    private ImageView iconView;

    private TextView messageView;

    /**
     * Selects the landscaped layout at inflation time; the constructor sets it to false.
     */
    private boolean landscaped;

    private static final Logger LOG = new Logger("CustomToast");


    public CustomToast(Context context) {
        this(context, false);
    }


    private CustomToast(Context context, boolean longDuration) {
        super();
        this.context = context;
        this.landscaped = false;
    }


    public final void show(CharSequence text, int iconId) {
        if (this.toast == null) {
            this.toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            try {
                View view = inflater.inflate(landscaped ? R.layout.custom_toast_landscaped
                        : R.layout.custom_toast, null);
                messageView = (TextView) view.findViewById(R.id.toast_text_view);
                iconView = (ImageView) view.findViewById(R.id.toast_icon);
                toast.setView(view);
            } catch (Exception ex) {
                LOG.warn(ex);
                // This fallback leaves messageView and iconView null, so show() sets the text on
                // the toast itself and skips the icon.
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        if (this.iconView != null)
            this.iconView.setImageResource(iconId);

        if (this.messageView != null) {
            this.messageView.setText(text);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

}
