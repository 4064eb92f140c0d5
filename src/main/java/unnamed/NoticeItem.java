/*
 * Gson fills the public fields by name, so a key absent from the JSON leaves 0, false or null.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * One marketing list entry (a splash, for example) as Gson reads it.
 */
public final class NoticeItem {
	public long id;
	public String type;
	public String status;
	public String title;
	public long openTime;
	public long closeTime;
	public boolean repeat;
	/**
	 * Media URLs by screen density; "0" is the default one.
	 */
	public Map<String, String> dpi;
	/**
	 * extras stays null, not empty, when the key is missing.
	 */
	public Map<String, String> extras;
	public List<NoticeTarget> targets;

	/**
	 * Returns the list itself, which may be null.
	 */
	public final List<NoticeTarget> getTargets() {
		return targets;
	}

	@Override
	public final String toString() {
		return "NoticeItem [id=" + id + ", type=" + type + ", status=" + status + ", title=" + title + ", openTime=" + openTime
				+ ", closeTime=" + closeTime + ", repeat=" + repeat + ", dpi=" + dpi + ", extras=" + extras + ", targets=" + targets + "]";
	}
}
