/*
 * Downloads a banner over HTTP on a background task, buffers the whole body in memory and saves
 * the bytes together with the notice id.
 */
package jp.quatenex.common.android.notice.notification;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.CustomAsyncTask;
import unnamed.LineNoticeConfig;
import unnamed.NotificationDatabase;

/**
 * Downloads one banner image and stores it in the notification database under its url.
 */
public final class BannerImageTask extends CustomAsyncTask<Void, Void, Void> {
	private final String url;
	private final long noticeId;

	public BannerImageTask(String url, long noticeId) {
		this.url = url;
		this.noticeId = noticeId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(LineNoticeConfig.getTimeoutMs());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads in 4 KB chunks into the memory buffer until the stream ends.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			connection.disconnect();
			// Saving happens only after the whole body has arrived. An error at any step, such as
			// a bad URL, an HTTP error status or an I/O failure, skips the save and the task just
			// returns null.
			new NotificationDatabase(LineNoticeConfig.getContext()).insertImage(url, noticeId, out.toByteArray());
		} catch (Exception e) {
			// no image; checkBannerImages tries again next time
		}
		return null;
	}
}
