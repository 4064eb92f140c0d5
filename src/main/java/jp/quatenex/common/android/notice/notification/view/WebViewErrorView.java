/*
 * Builds the error overlay in code: a vertical, centered layout holding a network-error message
 * above a reload button. Both labels come from NoticeStrings.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NoticeStrings;

/**
 * Overlay shown over a board page that failed to load, with a button to load it again.
 */
public final class WebViewErrorView extends LinearLayout {
	private final Button reloadButton;

	public WebViewErrorView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The opaque background hides the failed page beneath it.
		setBackgroundColor(Color.WHITE);
		TextView message = new TextView(context);
		message.setText(NoticeStrings.getString("network_error"));
		message.setGravity(Gravity.CENTER);
		addView(message);
		reloadButton = new Button(context);
		reloadButton.setText(NoticeStrings.getString("reload"));
		addView(reloadButton);
	}

	public final void setReloadOnClickListener(View.OnClickListener listener) {
		// The button does nothing until the owner supplies a listener here.
		reloadButton.setOnClickListener(listener);
	}
}
