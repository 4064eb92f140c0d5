/*
 * Hosts the board web view and forwards its lifecycle, page callbacks, back key and activity
 * results to a NoticeBoardActivityImpl created in onCreate.
 */
package jp.quatenex.common.android.notice.board;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The board screen: NoticeBoardActivityImpl builds and drives it.
 */
public final class NoticeBoardActivity extends Activity {
	private NoticeBoardActivityImpl impl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		impl = new NoticeBoardActivityImpl(this);
		impl.loadCategory();
		// The client is set after loadCategory but before loadBoard, so callbacks for the first
		// page load already reach impl.
		impl.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means impl handles the URL itself and the web view does not load
				// it.
				return impl.shouldOverrideUrl(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				impl.onPageStarted(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				impl.onPageFinished(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				impl.onReceivedError(errorCode, description, failingUrl);
			}
		});
		impl.loadBoard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		impl.onResume();
	}

	@Override
	public void onBackPressed() {
		// The screen closes the normal way only when impl did not consume the back key.
		if (!impl.goBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		impl.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// impl is torn down while the activity is still alive, before super finishes destruction.
		impl.onDestroy();
		super.onDestroy();
	}
}
