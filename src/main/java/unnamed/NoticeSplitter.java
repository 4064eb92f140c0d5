/*
 * The split is done once, in the constructor, and keeps input order; each notice lands in exactly
 * one list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits notices into those past their close time and those still active.
 */
public final class NoticeSplitter {
	private final List<Notice> expired = new ArrayList<Notice>();
	private final List<Notice> active = new ArrayList<Notice>();

	public NoticeSplitter(List<Notice> notices) {
		for (Notice n : notices) {
			if (NoticeStore.isInRange(n.getOpen(), n.getClose(), NoticeStore.DateRangeMode.UNDER_CLOSE)) {
				active.add(n);
			} else {
				expired.add(n);
			}
		}
	}

	/**
	 * The internal lists are returned, not copies, so changes made by callers show up here.
	 */
	public final List<Notice> getExpired() {
		return expired;
	}

	public final List<Notice> getActive() {
		return active;
	}
}
