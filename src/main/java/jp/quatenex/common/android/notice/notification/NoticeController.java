/*
 * Starts notice fetches through AppInfoTask; display passes the resulting list through
 * NotificationManager to the display activity. Polling is a self-rescheduling runnable on a
 * main-looper handler: each run fetches in POLLING mode and then schedules the next run. Nothing
 * is shown until setDisplayClass has been called.
 */
package jp.quatenex.common.android.notice.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import unnamed.AppInfoTask;
import unnamed.LineNoticeConfig;
import unnamed.Notice;
import unnamed.NoticeCallback;
import unnamed.UnifiedNotices;
import unnamed.NoticeTypeList;
import unnamed.NotificationManager;

/**
 * Fetches notices and shows them with the registered display activity, at request and, while
 * polling is on, every polling interval.
 */
public final class NoticeController {
	/**
	 * POLLING shows only immediate notices (and maintenance or forceupdate ones).
	 */
	public enum Mode {
		NORMAL,
		POLLING
	}

	private static volatile long pollingMinutes = 10;
	private static volatile boolean pollingEnabled = false;
	private static volatile Class<?> displayClass;
	/**
	 * Bound to the main looper, so scheduling works from any thread and each poll starts on the
	 * main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Runnable pollTask = new Runnable() {
		@Override
		public void run() {
			new AppInfoTask("notice", null, null).setDisplay(true, new NoticeTypeList(), Mode.POLLING).executeParallel();
			// Rescheduling after each run keeps polling going until it is turned off. The fetch
			// runs in parallel and does not delay the next poll.
			startPolling();
		}
	};

	public static void setPollingInterval(long minutes) {
		pollingMinutes = minutes;
	}

	public static void setPollingEnabled(boolean enabled) {
		pollingEnabled = enabled;
	}

	public static void setDisplayClass(Class<?> cls) {
		displayClass = cls;
	}

	/**
	 * @param display
	 *            show the notices left after filtering
	 * @param loadNullLangNoticeIfNoExist
	 *            not used by the server API here
	 */
	public static void fetch(boolean display, boolean loadNullLangNoticeIfNoExist, NoticeTypeList types, NoticeCallback<UnifiedNotices> callback) {
		new AppInfoTask("notice", null, callback).setDisplay(display, types, Mode.NORMAL).executeParallel();
	}

	/**
	 * (Re)schedules the next poll; does nothing while polling is off.
	 */
	public static void startPolling() {
		// Removing first keeps at most one poll pending, however often this is called.
		handler.removeCallbacks(pollTask);
		if (pollingEnabled) {
			// Converts minutes to milliseconds: 10 gives 10 * 60 * 1000 = 600000 ms.
			handler.postDelayed(pollTask, pollingMinutes * 60 * 1000);
		}
	}

	/**
	 * Hands the notices to the display activity, which shows them one after another.
	 */
	public static void display(List<Notice> notices) {
		if (notices == null || notices.isEmpty() || displayClass == null) {
			return;
		}
		// The activity reads this list back in its onCreate, so it has to be set before the start.
		NotificationManager.setNotices(notices);
		Context context = LineNoticeConfig.getContext();
		context.startActivity(new Intent(context, displayClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
