/*
 * Mutable holder for a fetched notice list with its count, timestamp, internal flag and lastRv,
 * which starts at 0. toString reports it under the label NotificationResultModel.
 */
package unnamed;

import java.util.List;

public final class NotificationList {

	private int count;
	/**
	 * The setter stores the given list reference, and count is a separate field; nothing here
	 * keeps count equal to the list size.
	 */
	private List<Notice> notices;

	private long timestamp;
	private boolean internal;
	private long lastRv = 0L;

	public final long getLastRv() {
		return lastRv;
	}
	public final void setLastRv(final long lastRv) {
		this.lastRv = lastRv;
	}
	public final int getCount() {
		return count;
	}
	public final void setCount(final int count) {
		this.count = count;
	}
	public final List<Notice> getNotices() {
		return notices;
	}
	public final void setNotices(final List<Notice> notices) {
		this.notices = notices;
	}
	public final long getTimestamp() {
		return timestamp;
	}
	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}
	public final boolean isInternal() {
		return internal;
	}
	public final void setInternal(final boolean internal) {
		this.internal = internal;
	}

	@Override
	public final String toString() {
		return "NotificationResultModel [lastRv=" + lastRv + ", count=" + count + ", notifications=" + notices
				+ ", timestamp=" + timestamp + ", internal=" + internal
				+ "]";
	}

}
