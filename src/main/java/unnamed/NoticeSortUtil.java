/*
 * Sorts a notice list in place by id, largest first; equal ids compare as 0, so the stable
 * Collections.sort keeps their input order.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class NoticeSortUtil {

	static final class IdDescComparator implements Comparator {
		@Override
		public final int compare(Object object1, Object object2) {
			Notice p1 = (Notice) object1;
			Notice p2 = (Notice) object2;

			// Order DESC
			return (p1.getId() < p2.getId()) ? 1 : ((p1.getId() > p2.getId()) ? -1 : 0);
		}
	}

	public static void sortByIdDesc(List<Notice> notices) {
		Collections.sort(notices, new IdDescComparator());
	}
}
