/*
 * Gson fills both fields; count is read as sent and never checked against the size of
 * notifications.
 */
package unnamed;

import java.util.List;

/**
 * The marketing event list: {"count":n,"notifications":[...]}.
 */
public final class NoticeListResponse {
	public int count;
	public List<NoticeItem> notifications;

	@Override
	public final String toString() {
		return "NoticeListResponse [count=" + count + ", notifications=" + notifications + "]";
	}
}
