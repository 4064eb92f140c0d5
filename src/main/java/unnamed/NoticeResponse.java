/*
 * Carries three separate results, the notification list, the new-count list and the app info, each
 * with its own error field so one part can fail while the others are filled.
 */
package unnamed;

public final class NoticeResponse {

	public NotificationList notifications;
	public NoticeList newCount;
	public AppInfoData appInfo;

	public NoticeError notificationError;
	public NoticeError appInfoError;
	public NoticeError newCountError;

	@Override
	public final String toString() {
		return  "UnifiedNoticesData [notifications=" + notifications + ", notificationError=" + notificationError
				+ ", appInfo=" + appInfo + ", appInfoError=" + appInfoError
				+ ", newCount=" + newCount + ", newCountError=" + newCountError + "]";
	}

}
