/*
 * Connects the error view's reload button to the board's static reload call for the given impl.
 */
package jp.quatenex.common.android.notice.board;

import android.view.View;

/**
 * The error view's reload button: loads the board page again.
 */
final class ReloadClickListener implements View.OnClickListener {
	private final NoticeBoardActivityImpl impl;

	ReloadClickListener(NoticeBoardActivityImpl impl) {
		this.impl = impl;
	}

	@Override
	public final void onClick(View v) {
		NoticeBoardActivityImpl.reloadWebView(impl);
	}
}
