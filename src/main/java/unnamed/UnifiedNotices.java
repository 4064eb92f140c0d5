/*
 * Plain mutable container for three separate results; callers set and read the public fields
 * directly.
 */
package unnamed;

/**
 * Each of the three results keeps a loaded flag, a value and an error side by side; nothing here
 * keeps them consistent with each other.
 */
public final class UnifiedNotices {

	public boolean notificationsLoaded;
	public NotificationList notifications;
	public NoticeException notificationError;
	
	public boolean newCountLoaded;
	public NoticeList newCount;
	public NoticeException newCountError;

	public boolean appInfoLoaded;
	public AppInfoData appInfo;
	public NoticeException appInfoError;

	@Override
	public final String toString() {
		// The loaded flags are not printed, so check them directly when a value shows as null.
		return  "UnifiedNotices [notifications=" + notifications + ", notificationError=" + notificationError
				+ ", appInfo=" + appInfo + ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount + ", newCountError=" + newCountError + "]";
	}

}
