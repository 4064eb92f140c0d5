/*
 * A dialog that shows a layout with an inflated progress image and the changeableMessageDialog
 * style. show and dismiss catch any exception thrown by the framework and log it as a warning, so
 * callers never see a failure. The progress image is looked up again from the stored content view
 * on each call to getProgressImageView.
 */
package com.pelrira.selfiefood.camera.infra.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelrira.selfiefood.camera.R;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class ProgressDialog extends Dialog {

    static final Logger LOG = LoggerFactory.DEFAULT;
    View progressView;

    public ProgressDialog(Context context) {

        super(context, R.style.changeableMessageDialog);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        progressView = layoutInflater.inflate(R.layout.simple_progress_dialog, null);
        setContentView(progressView);
        Window window = this.getWindow();
        // Passing the flag as both the value and the mask turns on only that flag and leaves the
        // other window flags as they were.
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            LOG.warn(e);
        }
    }

    @Override
    public final void dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing here, so repeated calls are
        // harmless.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                LOG.warn(e);
            }
        }
    }

    public final ImageView getProgressImageView(){
        // This returns null if the inflated layout has no view with this id.
        return (ImageView) progressView.findViewById(R.id.progress_image_view);
    }
}
