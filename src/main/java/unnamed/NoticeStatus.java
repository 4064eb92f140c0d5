/*
 * Notice statuses; fromString upper-cases in the default locale and returns UNDEFINED for null or
 * unknown names.
 */
package unnamed;

import java.util.Locale;

public enum NoticeStatus {
	OPENED,
	CLOSED,
	SCHEDULED,
	NONE,
	PREOPEN,
	UNDEFINED;
	
	public static NoticeStatus fromString(String name) {
		NoticeStatus found = UNDEFINED;
		try {
			found = NoticeStatus.valueOf(name.toUpperCase(Locale.getDefault()));
		} catch (Exception e) {
			found = UNDEFINED;
		}
		return found;
	}
}
