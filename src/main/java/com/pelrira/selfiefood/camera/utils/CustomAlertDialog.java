/*
 * An alert dialog with one or two buttons, built through its nested Builder: the caller sets
 * message, buttons, dismiss listener and cancelability, and create() builds the dialog, fills its
 * views, shows it through DialogUtils and returns it. The private constructor inflates the layout,
 * wires PositiveClickListener and NegativeClickListener to the buttons and lays out title and
 * message. Those listeners read the dialog's package-private listener and activity fields, so
 * create() copies the Builder's listeners onto the dialog. The back key calls the negative
 * listener, or else the positive one, before the dialog closes.
 */
package com.pelrira.selfiefood.camera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrira.selfiefood.camera.R;

public final class CustomAlertDialog extends Dialog {
    private TextView titleView;

    private LeftAlignIfMultilineTextView contentView;

    private Button   positiveButton;

    /**
     * Set by create(); read by PositiveClickListener after it dismisses the dialog, and by
     * onBackPressed when no negative listener is set.
     */
    DialogInterface.OnClickListener positiveListener = null;

    private Button   negativeButton;

    /**
     * Set by create() only when a negative button is shown; onBackPressed checks it before the
     * positive one.
     */
    DialogInterface.OnClickListener negativeListener = null;

    private View buttonDivider;

    /**
     * Package-private so the click listeners can pass it to DialogUtils.dismissDialog, which skips
     * dismissing while it is finishing.
     */
    Activity activity;

    /**
     * Chosen by create() from whether a negative string was set; ONE_BUTTON hides the negative
     * button in the constructor.
     */
    enum ButtonCount {
        ONE_BUTTON, TWO_BUTTON,
    }

    public static final class Builder {
        private Activity activity;

        private int    titleResId            = 0;

        private String title;

        private int    messageResId;

        private String message;

        private int    positiveResId         = 0;

        public DialogInterface.OnClickListener positiveListener;

        private int    negativeResId         = 0;

        public DialogInterface.OnClickListener negativeListener;

        private DialogInterface.OnDismissListener dismissListener;

        private boolean cancelable           = true;


        public Builder(Activity activity) {
            this.activity = activity;
        }


        public Builder setMessageResId(int resId) {
            this.messageResId = resId;
            return this;
        }


        public Builder setMessage(String text) {
            this.message = text;
            return this;
        }


        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            this.positiveResId = resId;
            this.positiveListener = listener;
            return this;
        }


        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            this.negativeResId = R.string.common_cancel;
            this.negativeListener = listener;
            return this;
        }


        public Builder setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
            dismissListener = onDismissListener;
            return this;
        }


        public Builder setCancelable2(final boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Builds, shows and returns the dialog; setPositiveButton must have been given a valid
         * string resource, because that id is passed to getString.
         */
        public CustomAlertDialog create() {
            // A negative string id of 0 means setNegativeButton was never called, so only the
            // positive button is shown.
            ButtonCount btnCount = negativeResId == 0 ? ButtonCount.ONE_BUTTON : ButtonCount.TWO_BUTTON;
            // The title counts as present when there is a non-empty title string or a non-zero
            // title resource; this also drives alignment and top margin in the constructor.
            boolean showedTitle = StringUtils.isNotEmpty(title) || titleResId != 0;

            CustomAlertDialog dialog = new CustomAlertDialog(activity, btnCount, showedTitle);
            // A message string takes priority over messageResId when both are set.
            if (message != null)
                dialog.contentView.setText(message);
            else
                dialog.contentView.setText(messageResId);

            if (StringUtils.isNotEmpty(title)) {
                dialog.titleView.setText(title);
            } else if (titleResId != 0) {
                dialog.titleView.setText(titleResId);
            }
            // process positive button
            dialog.positiveButton.setText(dialog.activity.getResources().getString(positiveResId));
            dialog.positiveListener = positiveListener;

            // process negative button
            boolean showNegativeButton = negativeResId != 0;

            // Visibility is set in both branches; the constructor hides only the negative button,
            // never the divider.
            if (showNegativeButton) {
                dialog.buttonDivider.setVisibility(View.VISIBLE);
                dialog.negativeButton.setVisibility(View.VISIBLE);
            } else {
                dialog.buttonDivider.setVisibility(View.GONE);
                dialog.negativeButton.setVisibility(View.GONE);
            }
            if (showNegativeButton) {
                dialog.negativeButton.setText(dialog.activity.getResources().getString(negativeResId));
                dialog.negativeListener = negativeListener;
            }

            // Applied after the constructor's setCancelable(false), so the Builder's value, true
            // by default, is the one that holds.
            dialog.setOnDismissListener(dismissListener);
            dialog.setCancelable(cancelable);

            // The dialog is already showing when create() returns; any exception from show() is
            // logged by DialogUtils, not thrown.
            DialogUtils.showDialog(dialog);
            return dialog;
        }
    }


    private CustomAlertDialog(Activity activity, ButtonCount btnCount, boolean hasTitle) {
        super(activity);

        // remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, which is why the no-title
        // request comes first.
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        this.activity = activity;
        setContentView(R.layout.custom_alert_dialog_layout);

        titleView = (TextView) findViewById(R.id.title);
        contentView = (LeftAlignIfMultilineTextView) findViewById(R.id.content);
        positiveButton = (Button) findViewById(R.id.button_positive);
        positiveButton.setOnTouchListener(TouchHelper.pressFadeListener);
        negativeButton = (Button) findViewById(R.id.button_negative);
        negativeButton.setOnTouchListener(TouchHelper.pressFadeListener);
        buttonDivider = findViewById(R.id.button_vertical_bar);

        positiveButton.setOnClickListener(new PositiveClickListener(this));

        negativeButton.setOnClickListener(new NegativeClickListener(this));

        switch (btnCount) {
            case ONE_BUTTON:
                negativeButton.setVisibility(View.GONE);
                break;
            case TWO_BUTTON:
                break;
            default:
                break;
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // With a title the message is always left-aligned; without one it keeps its layout gravity
        // unless it wraps onto more than one line.
        contentView.setLeftAlign(hasTitle);
        // Without a title the message gets the custom_dialog_top_margin top margin; requestLayout
        // applies the changed params.
        if (!hasTitle) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            param.topMargin = this.activity.getResources().getDimensionPixelSize(
                    R.dimen.custom_dialog_top_margin);
            contentView.requestLayout();
        }
        setCancelable(false);
    }


    /**
     * The back key always closes the dialog: cancelable is forced to true because
     * Dialog.onBackPressed only cancels a cancelable dialog. First the negative listener gets
     * BUTTON_NEGATIVE, or, if there is none, the positive listener gets BUTTON_POSITIVE; with
     * neither, the dialog just cancels.
     */
    @Override
    public final void onBackPressed() {
        setCancelable(true);
        if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            super.onBackPressed();
        } else if (positiveListener != null) {
            positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
