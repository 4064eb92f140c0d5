/*
 * Copies the notice list handed over through NotificationManager and shows it as a chain of
 * non-cancelable dialogs. Each dialog is started from the dismissal of the one before it.
 * Update-type notices link to the store, and all others link to their own URL.
 */
package jp.quatenex.common.android.notice.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanLinkUtil;
import unnamed.Notice;
import unnamed.NoticeStore;
import unnamed.NoticeStrings;
import unnamed.NoticeTypeMapper;
import unnamed.NotificationManager;
import unnamed.StringUtil;

/**
 * Shows the notices handed over by NoticeController one dialog after another, then finishes. A
 * shown notice is marked read when it repeats and dropped from the database when it does not.
 */
public final class NoticeNotificationActivity extends Activity {
	private final List<Notice> pending = new ArrayList<Notice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pending.addAll(NotificationManager.getNotices());
		showNext();
	}

	private void showNext() {
		if (pending.isEmpty()) {
			finish();
			return;
		}
		// Taking from the front shows the notices in the order they were handed over.
		final Notice notice = pending.remove(0);
		NoticeTypeMapper type = NoticeTypeMapper.fromString(notice.type);
		boolean update = type == NoticeTypeMapper.update || type == NoticeTypeMapper.forceupdate;
		final String link = update ? notice.getMarketAppLink() : notice.getLinkUrl();
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(notice.getTitle()).setMessage(notice.getBody())
				.setCancelable(false).setNegativeButton(NoticeStrings.getString("close"), null);
		// Without a link, only the close button is shown.
		if (StringUtil.isNotEmpty(link)) {
			builder.setPositiveButton(NoticeStrings.getString(update ? "update" : "go_link"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openLink(link);
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs for either button, so a notice counts as shown whether the user closed it
				// or followed its link.
				NoticeStore.updateShown(notice.getId(), notice.isRepeat());
				showNext();
			}
		});
		dialog.show();
	}

	private void openLink(String link) {
		// Each helper is tried in turn until one reports that it handled the link; the web URL is
		// the last resort.
		if (!LanLinkUtil.handleLanScheme(this, link) && !LanLinkUtil.openMarket(this, link)) {
			LanLinkUtil.openWebUrl(this, link);
		}
	}
}
