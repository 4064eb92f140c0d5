/*
 * Closes a web page's JavaScript alert, opened by the board's chrome client, when the user taps
 * the dialog button.
 */
package jp.quatenex.common.android.notice.board;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK of a page's alert dialog: confirms the alert so the page goes on.
 */
final class JsAlertClickListener implements DialogInterface.OnClickListener {
	private final NoticeBoardActivityImpl.AlertWebChromeClient client;
	private final JsResult result;

	JsAlertClickListener(NoticeBoardActivityImpl.AlertWebChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The page's alert call stays blocked until this JsResult is confirmed or cancelled.
		result.confirm();
	}
}
