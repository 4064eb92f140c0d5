/*
 * Turns an unordered notice list into one display order, all computed once in the constructor,
 * plus a list of update notices that were dropped. Maintenance notices lead, at most one update or
 * forced update is kept, then come the other notices and finally the page notices, each of these
 * two groups newest id first. Banner types appear in neither list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NoticeOrdering {
	/**
	 * Final display order, filled only by arrange; the getter returns this same list object.
	 */
	private List<Notice> sortedNotices = new ArrayList<Notice>();
	/**
	 * Update and forced-update notices that lost to the kept one, in the order they were
	 * displaced.
	 */
	private List<Notice> duplicates = new ArrayList<Notice>();

	public NoticeOrdering(List<Notice> unorderedNotices) {
		arrange(unorderedNotices);
	}

	public final List<Notice> getSortedNotices() {
		return sortedNotices;
	}

	public final List<Notice> getDuplicates() {
		return duplicates;
	}

	private void arrange(List<Notice> unorderedNotices) {
		List<Notice> pageNotices = new ArrayList<Notice>();
		List<Notice> otherNotices = new ArrayList<Notice>();

		Notice mainOne = null;
		for (Notice n : unorderedNotices) {
			// Each notice goes to at most one bucket by type; any type not named in these
			// branches, including undefined, falls to otherNotices.
			if (NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.page) {
				pageNotices.add(n);

			} else if (NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.banner
					|| NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.banner2
					|| NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.bannerlg) {
				// banners are not listed
			} else if (NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.update
					|| NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.forceupdate) {
				// The first update-type notice is kept, and each later one competes with it.
				if (mainOne == null) {
					mainOne = n;
				} else {
					// A forced update beats a plain update; between two of the same kind the
					// higher id wins, and on equal ids the later one in the input wins. Example:
					// with update id 9 kept, a forceupdate id 3 takes its place and id 9 goes to
					// duplicates.
					boolean forceUpdate = false;

					if (NoticeTypeMapper.fromString(mainOne.type) != NoticeTypeMapper.forceupdate
							&& NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.forceupdate) {
						forceUpdate = true;
					} else if (NoticeTypeMapper.fromString(mainOne.type) == NoticeTypeMapper.forceupdate
							&& NoticeTypeMapper.fromString(n.type) != NoticeTypeMapper.forceupdate) {
						forceUpdate = false;
					} else {
						forceUpdate = n.getId() >= mainOne.getId();
					}

					if (forceUpdate) {
						duplicates.add(mainOne);
						mainOne = n;
					} else {
						duplicates.add(n);
					}
				}
			} else if (NoticeTypeMapper.fromString(n.type) == NoticeTypeMapper.maintenance) {
				// Inserting at index 0 puts each maintenance notice ahead of those already added,
				// so maintenance notices end up in reverse input order.
				sortedNotices.add(0, n);
			} else {
				otherNotices.add(n);
			}
		}

		NoticeSortUtil.sortByIdDesc(otherNotices);
		NoticeSortUtil.sortByIdDesc(pageNotices);

		// add update
		if (mainOne != null) {
			// else after maintenance
			if (sortedNotices.size() > 0 && NoticeTypeMapper.fromString(sortedNotices.get(0).type) == NoticeTypeMapper.maintenance && NoticeTypeMapper.fromString(mainOne.type) != NoticeTypeMapper.forceupdate) {
				// A plain update goes right after the first maintenance notice; a forced update,
				// or any update when no maintenance notice exists, goes to the very front.
				sortedNotices.add(1, mainOne);
			} else {
				sortedNotices.add(0, mainOne);
			}

		}

		// Other notices follow the maintenance and update entries, and page notices come last.
		if (otherNotices.size() > 0) {
			sortedNotices.addAll(otherNotices);
		}

		if (pageNotices.size() > 0) {
			sortedNotices.addAll(pageNotices);
		}
	}
}
