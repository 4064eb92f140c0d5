/*
 * Shows a modal crash dialog built from the BrokenInfo and session id that CrashHandler puts in
 * the launching intent. onCreate first copies the settings carried in the parcel back into NeloLog
 * and then builds a scrollable message view. Pressing OK sends the crash through NeloLog, Cancel
 * sends nothing, and either button finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nhncorp.nelo2.android.errorreport.BrokenInfo;
import com.nhncorp.nelo2.android.util.StringUtils;

public class CrashReportActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * titleText is used only when a BrokenInfo is present without a positive title id; messageText
     * is used whenever there is no positive message id.
     */
    private String titleText = "App has crashed.";
    private String messageText = "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK.";

    /**
     * Stays "-" when the intent has no SessionID extra; passed to sendBrokenInfo on OK.
     */
    private String sessionId = "-";

    private BrokenInfo brokenInfo = null;
    AlertDialog dialog;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(CrashReportActivity.this);

        sessionId = StringUtils.defaultIfNull(getIntent().getStringExtra("SessionID"), "-");
        brokenInfo = (BrokenInfo) getIntent().getParcelableExtra("BROKEN_INFO");

        // Each value is copied into NeloLog only when present (non-null, or positive for ids and
        // maxFileSize), so missing values leave NeloLog's current settings as they are. With no
        // BrokenInfo the dialog gets no icon and no title.
        if(brokenInfo != null) {
            if(brokenInfo.iconResId > 0) {
                builder.setIcon(brokenInfo.iconResId);
            }

            if(brokenInfo.titleResId > 0) {
                builder.setTitle(brokenInfo.titleResId);
            } else {
                builder.setTitle(titleText);
            }

            if(brokenInfo.crashListener != null) {
                NeloLog.setCrashListener(brokenInfo.crashListener);
            }

            if(brokenInfo.neloSendMode != null) {
                NeloLog.setNeloSendMode(brokenInfo.neloSendMode);
            }

            if(brokenInfo.neloEnable != null) {
                NeloLog.setNeloEnable(brokenInfo.neloEnable);
            }

            if(brokenInfo.debug != null) {
                NeloLog.setDebug(brokenInfo.debug);
            }

            if(brokenInfo.maxFileSize > 0) {
                NeloLog.setMaxFileSize(brokenInfo.maxFileSize);
            }

            if(brokenInfo.sendInitLog != null) {
                NeloLog.setSendInitLog(brokenInfo.sendInitLog);
            }
        }

        // Orientation 1 is LinearLayout.VERTICAL, and -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        // The ScrollView takes all the weight, so a long message scrolls inside the dialog.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(10, 10, 10, 10);

        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        ScrollView scrollView = new ScrollView(this);
        linearLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, -1, 1.0F));
        LinearLayout linearLayout1 = new LinearLayout(this);
        linearLayout1.setOrientation(1);
        scrollView.addView(linearLayout1);
        TextView textView = new TextView(this);
        if(brokenInfo != null && brokenInfo.messageResId > 0) {
            textView.setText(brokenInfo.messageResId);
        } else {
            textView.setText(messageText);
        }

        linearLayout1.addView(textView);
        builder.setView(linearLayout);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        ((NotificationManager) getSystemService("notification")).cancel(666);
        dialog = builder.create();
        // Touches outside the dialog do not dismiss it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface pDialogInterface, int pWhich) {
        // Only OK reports anything; without a BrokenInfo, a fixed-text crash entry is logged
        // instead.
        if(pWhich == AlertDialog.BUTTON_POSITIVE) {
            if(brokenInfo != null) {
                Throwable throwable = brokenInfo.throwable;
                NeloLog.sendBrokenInfo(brokenInfo, StringUtils.getCauseMessage(throwable.getCause(), throwable.getMessage()), throwable.toString(), null, sessionId);
            } else {
                NeloLog.logWithoutException(null, "Nelo2 Crash Log", "Nelo2 Crash Log");
            }
        }

        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
